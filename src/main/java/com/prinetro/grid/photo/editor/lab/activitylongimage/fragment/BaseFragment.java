package com.prinetro.grid.photo.editor.lab.activitylongimage.fragment;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/**
 * Base of the home tabs: subclasses inflate their view and call initData()/initView();
 * requestPermission() checks the storage permission (and asks for it through the activity).
 */
public abstract class BaseFragment extends Fragment {

    protected abstract void initData();

    protected abstract void initView();

    /**
     * true when WRITE_EXTERNAL_STORAGE is granted; otherwise asks for it (request 10, answered
     * to the host activity) and returns false.
     */
    public boolean requestPermission() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
        return false;
    }
}
