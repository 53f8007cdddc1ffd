package com.prinetro.grid.photo.editor.lab.wonderevent;

import android.view.View;

/**
 * Tap on a template preview of the model list.
 */
public interface ModelItemClickListener {
    void onClick(View view, int position);
}
