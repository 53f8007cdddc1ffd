// Stand-in for Matisse (com.zhihu.matisse): the picker's options; forResult opens the system's picker (ACTION_GET_CONTENT).
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;

import com.zhihu.matisse.engine.ImageEngine;

import java.util.Set;

public class SelectionCreator {

    private final Matisse mMatisse;
    private final Set<MimeType> mMimeTypes;
    private int mMaxSelectable = 1;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        mMatisse = matisse;
        mMimeTypes = mimeTypes;
    }

    public SelectionCreator countable(boolean countable) {
        return this;
    }

    /** The picker's look (R.style.Matisse_Dracula); the system picker keeps its own. */
    public SelectionCreator theme(int themeId) {
        return this;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        mMaxSelectable = maxSelectable;
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) {
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        return this;
    }

    public SelectionCreator showPreview(boolean showPreview) {
        return this;
    }

    /**
     * Opens the system picker for the chosen mime types ("image/*" for images only), allowing
     * several items when maxSelectable > 1. The picker's answer comes back to the activity's
     * onActivityResult under requestCode; read it with {@link Matisse#obtainPathResult(Intent)}.
     */
    public void forResult(int requestCode) {
        Activity activity = mMatisse.getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        boolean imagesOnly = true;
        String[] types = new String[mMimeTypes.size()];
        int i = 0;
        for (MimeType type : mMimeTypes) {
            types[i++] = type.toString();
            imagesOnly &= type.toString().startsWith("image/");
        }
        if (imagesOnly) {
            intent.setType("image/*");
        } else {
            intent.setType("*/*");
        }
        intent.putExtra(Intent.EXTRA_MIME_TYPES, types);
        if (mMaxSelectable > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
