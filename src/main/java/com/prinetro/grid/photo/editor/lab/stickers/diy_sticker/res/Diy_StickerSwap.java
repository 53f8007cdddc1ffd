/*
 * Holds two static app-wide collections: sticker resources keyed by string, and a list of strings.
 */
package com.prinetro.grid.photo.editor.lab.stickers.diy_sticker.res;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Diy_StickerSwap {
	public static Map<String, Diy_StickerRes> resMap = new HashMap<String, Diy_StickerRes>();
	public static List<String> stringList = new ArrayList<String>();
}
