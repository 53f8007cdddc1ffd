/*
 * Serves collage templates through one lazily created instance that holds the application context.
 * getPuzzleRess caches each photo count's list in puzzleMap after loadPuzzles lists, sorts and
 * loads that asset folder, so later calls for the same count return the same list object. The
 * index-based WBManager methods build a flattened list over counts 1 to MAX_IMAGE_NUMBER on every
 * call, which loads any count not yet cached. Lookup by name parses the count out of the name and
 * searches only that count's list.
 */
package com.prinetro.grid.photo.editor.lab.resource;

import android.content.Context;

import com.prinetro.grid.photo.editor.lab.storage.resource.WBRes;
import com.prinetro.grid.photo.editor.lab.storage.resource.manager.WBManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide list of the collage templates. The templates for n photos are the assets
 * puzzle/n/1.json, puzzle/n/2.json ... (read in that order); each becomes a PuzzleRes named
 * "puzzle_n_k" with its JSON already loaded. A photo count is read from the assets the first time
 * it is asked for.
 */
public class LayoutPuzzleManage implements WBManager {
    public static final String ASSET_DIR = "puzzle";
    /**
     * Photo counts the templates go up to.
     */
    public static final int MAX_IMAGE_NUMBER = 20;

    private static LayoutPuzzleManage puzzleManage;
    private Context mContext;
    private Map<Integer, List<PuzzleRes>> puzzleMap = new HashMap<>();

    private LayoutPuzzleManage(Context context) {
        // Keeps the application context, so the singleton does not hold on to an Activity passed
        // by the first caller.
        this.mContext = context.getApplicationContext();
    }

    public static synchronized LayoutPuzzleManage getSingletManager(Context context) {
        if (puzzleManage == null) {
            puzzleManage = new LayoutPuzzleManage(context);
        }
        return puzzleManage;
    }

    /**
     * The templates for this many photos, in file order; an empty list when there are none.
     */
    public synchronized List<PuzzleRes> getPuzzleRess(int imageNumber) {
        List<PuzzleRes> list = puzzleMap.get(imageNumber);
        if (list == null) {
            list = loadPuzzles(imageNumber);
            // A count whose folder is missing or has no usable templates caches an empty list too,
            // so its assets are not listed again.
            puzzleMap.put(imageNumber, list);
        }
        return list;
    }

    private List<PuzzleRes> loadPuzzles(int imageNumber) {
        List<PuzzleRes> list = new ArrayList<>();
        String dir = ASSET_DIR + "/" + imageNumber;
        String[] files;
        try {
            files = mContext.getAssets().list(dir);
        } catch (Exception e) {
            // A failure to list the folder is treated like an absent folder: the count gets no
            // templates.
            files = null;
        }
        if (files == null) {
            return list;
        }
        List<String> names = new ArrayList<>();
        for (String file : files) {
            if (file.endsWith(".json")) {
                names.add(file);
            }
        }
        // 2.json comes before 10.json.
        String[] sorted = names.toArray(new String[0]);
        Arrays.sort(sorted, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                // Numeric order of the base names, e.g. 2.json (2) before 10.json (10); names that
                // are not numbers sort after the numbered ones.
                return number(a) - number(b);
            }
        });
        for (String file : sorted) {
            String path = dir + "/" + file;
            PuzzleRes res = new PuzzleRes();
            res.setContext(mContext);
            // Strips the five-character ".json" suffix, so 3.json in folder 2 becomes puzzle_2_3.
            res.setName(ASSET_DIR + "_" + imageNumber + "_" + file.substring(0, file.length() - 5));
            res.setLayoutPath(path);
            res.setImageNumber(imageNumber);
            res.setIconFileName(path);
            res.setIconType(WBRes.LocationType.ASSERT);
            res.loadDataFromFile();
            // A template whose JSON did not load is left out, so list positions are not file
            // numbers: if 2.json fails, 3.json sits at index 1.
            if (res.getJsonObject() != null) {
                list.add(res);
            }
        }
        return list;
    }

    private static int number(String file) {
        try {
            return Integer.parseInt(file.substring(0, file.length() - 5));
        } catch (NumberFormatException e) {
            // Non-numeric names get the largest int so they sort last.
            return Integer.MAX_VALUE;
        }
    }

    private List<PuzzleRes> all() {
        List<PuzzleRes> all = new ArrayList<>();
        for (int i = 1; i <= MAX_IMAGE_NUMBER; i++) {
            all.addAll(getPuzzleRess(i));
        }
        return all;
    }

    @Override
    public int getCount() {
        // The first call loads the templates of every count; each call builds a new list.
        return all().size();
    }

    @Override
    public WBRes getRes(int index) {
        // index runs across counts in order: with 3 one-photo templates, index 3 is the first
        // two-photo template. An index out of range throws from List.get.
        return all().get(index);
    }

    /**
     * The template with this name ("puzzle_n_k"), or null.
     */
    @Override
    public WBRes getRes(String name) {
        if (name == null) {
            return null;
        }
        String[] parts = name.split("_");
        // Names with another prefix or another number of parts are not searched; a non-numeric
        // count makes parseInt throw, which returns null.
        if (parts.length == 3 && ASSET_DIR.equals(parts[0])) {
            try {
                for (PuzzleRes res : getPuzzleRess(Integer.parseInt(parts[1]))) {
                    if (name.equals(res.getName())) {
                        return res;
                    }
                }
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    @Override
    public boolean isRes(String name) {
        return getRes(name) != null;
    }
}
