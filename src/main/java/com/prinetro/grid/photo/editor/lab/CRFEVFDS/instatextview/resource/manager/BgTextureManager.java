/*
 * Holds one process-wide list of TEXTURE_COUNT texture resources, built once on the first
 * getInstance with the application context. Each resource uses the same asset file for its icon
 * and its image. Lookups go by position or by exact name, and both return null when nothing
 * matches.
 */
package com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.resource.manager;

import android.content.Context;

import com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.resource.TextureRes;
import com.prinetro.grid.photo.editor.lab.storage.resource.WBRes;
import com.prinetro.grid.photo.editor.lab.storage.resource.manager.WBManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The textures offered for text and text backgrounds, from assets text/texture/texture_N.png.
 * A texture index stored on a TextDrawer is a position in this list, so the texture galleries
 * must list the same textures in the same order.
 */
public class BgTextureManager implements WBManager {
    public static final int TEXTURE_COUNT = 6;
    private static BgTextureManager manager;
    private List<TextureRes> resList = new ArrayList<TextureRes>();

    private BgTextureManager(Context context) {
        // Numbering starts at 1 to match the file names, so position 0 holds texture_1 and
        // position 5 holds texture_6.
        for (int i = 1; i <= TEXTURE_COUNT; i++) {
            TextureRes res = new TextureRes();
            res.setContext(context);
            res.setName("texture_" + i);
            res.setIconFileName("text/texture/texture_" + i + ".png");
            res.setIconType(WBRes.LocationType.ASSERT);
            res.setImageFileName("text/texture/texture_" + i + ".png");
            res.setImageType(WBRes.LocationType.ASSERT);
            resList.add(res);
        }
    }

    public static BgTextureManager getInstance(Context context) {
        if (manager == null) {
            // The application context is stored rather than the caller's, so the singleton holds
            // no activity.
            manager = new BgTextureManager(context.getApplicationContext());
        }
        return manager;
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    /**
     * Null outside 0..getCount()-1.
     */
    @Override
    public TextureRes getRes(int index) {
        if (index < 0 || index >= resList.size()) {
            return null;
        }
        return resList.get(index);
    }

    @Override
    public TextureRes getRes(String name) {
        for (TextureRes res : resList) {
            // The comparison is exact and case-sensitive; a null name matches nothing.
            if (res.getName().equals(name)) {
                return res;
            }
        }
        return null;
    }

    @Override
    public boolean isRes(String name) {
        return getRes(name) != null;
    }
}
