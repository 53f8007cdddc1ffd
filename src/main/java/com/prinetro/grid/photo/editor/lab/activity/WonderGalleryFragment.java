package com.prinetro.grid.photo.editor.lab.activity;

import android.net.Uri;

import com.prinetro.grid.photo.editor.lab.media.MediaOptions;
import com.prinetro.grid.photo.editor.lab.media.MediaSelectedListener;

/**
 * The photo picker page of SingleWonderImageActivity, the older copy of the picker: the same
 * gallery grid as SelectWonderImageFragment, with the pick counts and the large preview taken
 * from that screen.
 */
public class WonderGalleryFragment extends SelectWonderImageFragment {

    public static WonderGalleryFragment newInstance(MediaOptions options, String folderPath, int maxSelect,
                                                    MediaSelectedListener listener) {
        WonderGalleryFragment fragment = new WonderGalleryFragment();
        fragment.setArguments(arguments(options, folderPath, maxSelect));
        fragment.setListener(listener);
        return fragment;
    }

    @Override
    protected int pickedTimes(Uri uri) {
        return SingleWonderImageActivity.urinum(uri);
    }

    @Override
    protected void showCover(boolean show, Uri uri) {
        if (getActivity() instanceof SingleWonderImageActivity) {
            ((SingleWonderImageActivity) getActivity()).cover(show, uri);
        }
    }
}
