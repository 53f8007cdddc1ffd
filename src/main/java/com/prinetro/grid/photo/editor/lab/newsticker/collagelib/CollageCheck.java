/*
 * Lists, per layout number, which area counts are banned, and answers that with isBan.
 */
package com.prinetro.grid.photo.editor.lab.newsticker.collagelib;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class CollageCheck {
    /**
     * Keyed by layout number; each list holds the banned area counts for that layout.
     */
    public static HashMap<Integer, ArrayList<Integer>> LayoutSize = new HashMap<>();

    static {
        LayoutSize.put(2, new ArrayList<Integer>(Arrays.asList(2, 5)) {
        });
        LayoutSize.put(3, new ArrayList<Integer>(Arrays.asList(2, 3, 4)) {
        });
        LayoutSize.put(4, new ArrayList<Integer>(Arrays.asList(1, 2, 3, 4, 5, 6)) {
        });
        LayoutSize.put(5, new ArrayList<Integer>(Arrays.asList(1, 2)) {
        });
        LayoutSize.put(7, new ArrayList<Integer>(Arrays.asList(1, 4)) {
        });
        LayoutSize.put(8, new ArrayList<Integer>(Arrays.asList(1)) {
        });
        LayoutSize.put(9, new ArrayList<Integer>(Arrays.asList(1, 2)) {
        });
        LayoutSize.put(10, new ArrayList<Integer>(Arrays.asList(220)) {
        });
        LayoutSize.put(13, new ArrayList<Integer>(Arrays.asList(6)) {
        });
    }

    /**
     * @param layoutNum 布局号
     * @param size      布局区域数
     */
    public static Boolean isBan(int layoutNum, int size) {
        // True only if the layout has an entry containing size. E.g. isBan(4, 3) is true, and
        // isBan(6, 2) is false because 6 has no entry.
        if (LayoutSize.get(layoutNum) != null && LayoutSize.get(layoutNum).contains(size)) {
            return true;
        }
        return false;
    }

}
