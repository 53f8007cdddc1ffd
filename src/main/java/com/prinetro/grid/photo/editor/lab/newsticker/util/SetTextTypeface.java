package com.prinetro.grid.photo.editor.lab.newsticker.util;

import android.widget.TextView;

import com.prinetro.grid.photo.editor.lab.application.BaseApplication;

/**
 * Gives a text view the app's text font.
 */
public class SetTextTypeface {

    public static void settypeface(TextView view) {
        if (view != null && BaseApplication.TextFont != null) {
            view.setTypeface(BaseApplication.TextFont);
        }
    }
}
