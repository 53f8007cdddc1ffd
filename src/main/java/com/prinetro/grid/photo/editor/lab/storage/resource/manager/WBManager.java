package com.prinetro.grid.photo.editor.lab.storage.resource.manager;

import com.prinetro.grid.photo.editor.lab.storage.resource.WBRes;

/**
 * A list of resources, found by position or by name.
 */
public interface WBManager {
    int getCount();

    WBRes getRes(int index);

    WBRes getRes(String name);

    boolean isRes(String name);
}
