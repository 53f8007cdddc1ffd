package com.prinetro.grid.photo.editor.lab.stickers.manager;

import android.content.Context;

import com.prinetro.grid.photo.editor.lab.stickers.res.StarGroupRes;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the sticker groups of the store: the local ones from initGroups() first; a subclass adds
 * the online groups to getResList() as they arrive.
 */
public abstract class StarGroupManager<T extends StarGroupRes> {

    private Context context;
    private List<T> resList;

    public StarGroupManager(Context context) {
        // The context is set before initGroups(), which builds resources with it.
        this.context = context;
        // A list that can grow (initGroups may hand back a fixed-size Arrays.asList) and that
        // adapters may read while online groups are added.
        resList = new CopyOnWriteArrayList<>(initGroups());
    }

    protected abstract Collection<T> initGroups();

    public Context getContext() {
        return context;
    }

    public List<T> getResList() {
        return resList;
    }
}
