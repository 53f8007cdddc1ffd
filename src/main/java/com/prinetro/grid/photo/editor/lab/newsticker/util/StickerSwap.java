package com.prinetro.grid.photo.editor.lab.newsticker.util;

import com.prinetro.grid.photo.editor.lab.newsticker.resources.res.StickerRes;

import java.util.List;
import java.util.Map;

/**
 * Hands the stickers picked on a picker screen to the editor that opened it: the picked names in
 * order, and the sticker of each name. The editor reads them when it comes back and sets both to
 * null.
 */
public class StickerSwap {
    public static List<String> stringList;
    public static Map<String, StickerRes> resMap;
}
