/*
 * Keeps the context and group that a subclass needs to build its items. The constructor leaves the
 * item list unset, so getResList returns null until a subclass assigns resList.
 */
package com.prinetro.grid.photo.editor.lab.stickers.manager;

import android.content.Context;

import com.prinetro.grid.photo.editor.lab.stickers.res.StarGroupRes;
import com.prinetro.grid.photo.editor.lab.storage.resource.WBImageRes;

import java.util.List;

/**
 * Holds the items (stickers) of one group; a subclass fills resList with createRes().
 */
public abstract class StarGroupItemManager<T extends WBImageRes> {

    private Context context;
    private StarGroupRes<T> groupRes;
    /**
     * Package-visible so that subclasses in this package can assign it directly. It is handed out
     * as is, with no copy.
     */
    List<T> resList;

    public StarGroupItemManager(Context context, StarGroupRes<T> groupRes) {
        this.context = context;
        this.groupRes = groupRes;
    }

    StarGroupRes<T> getGroupRes() {
        return groupRes;
    }

    /**
     * Builds one item from its name, unclick flag, image and icon values. Each subclass chooses
     * the concrete WBImageRes type it returns.
     */
    abstract T createRes(String name, boolean unclick, String image, String icon);

    public Context getContext() {
        return context;
    }

    public List<T> getResList() {
        return resList;
    }
}
