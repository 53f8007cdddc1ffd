/*
 * Keeps one shared list of recently used stickers. The list is loaded from private preferences
 * once, when the instance is made, and is written back as a JSON array after each addSticker. Each
 * entry stores the name, the icon and image file names, their location types as enum names, and
 * the online flag. load rebuilds StickerRes objects from those same fields.
 */
package com.prinetro.grid.photo.editor.lab.newsticker.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.prinetro.grid.photo.editor.lab.newsticker.resources.res.StickerRes;
import com.prinetro.grid.photo.editor.lab.storage.resource.WBRes;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The stickers used last, newest first (at most MAX_COUNT, each once), kept in the preferences
 * "sticker_history" so the "recent" page survives a restart.
 */
public class StickerHistory {
    /**
     * Adding a 25th distinct sticker drops the oldest one, which is the last element.
     */
    public static final int MAX_COUNT = 24;
    private static final String PREFS = "sticker_history";
    private static final String KEY = "history";
    private static StickerHistory stickerHistory;
    private Context mContext;
    private List<StickerRes> resList = new ArrayList<>();

    private StickerHistory(Context context) {
        // Holding the application context keeps the shared instance from being tied to the screen
        // that asked for it.
        mContext = context.getApplicationContext();
        load();
    }

    /**
     * Synchronized so that two first calls cannot build two instances; later calls ignore the
     * context they pass.
     */
    public static synchronized StickerHistory getInstance(Context context) {
        if (stickerHistory == null) {
            stickerHistory = new StickerHistory(context);
        }
        return stickerHistory;
    }

    /**
     * Returns the live list, not a copy, so a caller's changes bypass the cap and are saved only
     * on the next addSticker.
     */
    public List<StickerRes> getStickerResHistory() {
        return resList;
    }

    public boolean isNull() {
        return resList.isEmpty();
    }

    /**
     * Puts the sticker first (moving it there if it is in the list already) and saves the list.
     */
    public void addSticker(StickerRes res) {
        // The name is what makes entries unique, so a sticker without one is ignored.
        if (res == null || res.getName() == null) {
            return;
        }
        // Walks backwards so that removing index i does not shift entries still to be checked;
        // every entry with the same name is removed.
        for (int i = resList.size() - 1; i >= 0; i--) {
            if (res.getName().equals(resList.get(i).getName())) {
                resList.remove(i);
            }
        }
        resList.add(0, res);
        // Example: with 24 entries, a new name makes 25 and the last one is dropped; re-adding a
        // name already listed keeps the count at 24.
        while (resList.size() > MAX_COUNT) {
            resList.remove(resList.size() - 1);
        }
        save();
    }

    private void save() {
        JSONArray array = new JSONArray();
        try {
            for (StickerRes res : resList) {
                JSONObject o = new JSONObject();
                o.put("name", res.getName());
                o.put("icon", res.getIconFileName());
                o.put("image", res.getImageFileName());
                // An unset type puts null, which leaves no value; load's isNull check then skips
                // it.
                o.put("iconType", res.getIconType() == null ? null : res.getIconType().name());
                o.put("imageType", res.getImageType() == null ? null : res.getImageType().name());
                o.put("online", res.isOnline());
                array.put(o);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // apply writes in the background, so addSticker does not wait for the disk.
        prefs().edit().putString(KEY, array.toString()).apply();
    }

    private void load() {
        String json = prefs().getString(KEY, null);
        // With no saved key, as on first run, the list stays empty.
        if (json == null) {
            return;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                StickerRes res = new StickerRes();
                res.setContext(mContext);
                res.setName(o.optString("name"));
                res.setIconFileName(o.optString("icon", null));
                res.setImageFileName(o.optString("image", null));
                if (!o.isNull("iconType")) {
                    // An unknown type name throws; the catch then ends loading and keeps the
                    // entries read before it.
                    res.setIconType(WBRes.LocationType.valueOf(o.getString("iconType")));
                }
                if (!o.isNull("imageType")) {
                    res.setImageType(WBRes.LocationType.valueOf(o.getString("imageType")));
                }
                // A missing flag reads as false.
                res.setOnline(o.optBoolean("online"));
                resList.add(res);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private SharedPreferences prefs() {
        return mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
