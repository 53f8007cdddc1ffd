/*
 * Sticker resource whose bitmaps come from a source chosen by LocationType: a file path for CACHE,
 * app resources or assets for RES and ASSERT, and the superclass otherwise. Assets whose name
 * contains "key" go through a static two-level cache and are decoded after undoing a per-byte XOR;
 * clearmap drops that cache. Instances order by image file path, which the sticker list sort uses.
 */
package com.prinetro.grid.photo.editor.lab.stickers.diy_sticker.res;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.prinetro.grid.photo.editor.lab.storage.recycle.ImageUtils;
import com.prinetro.grid.photo.editor.lab.storage.resource.WBImageRes;
import com.prinetro.grid.photo.editor.lab.storage.resource.WBRes;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Diy_StickerRes extends WBImageRes implements Serializable, Comparable<Diy_StickerRes> {

	private boolean isSelected;


	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean selected) {
		isSelected = selected;
	}

	/**
	 * Returns null unless the image type is CACHE, then decodes the icon path at full size;
	 * decodeFile gives null when the file is missing or not an image.
	 */
	public Bitmap getNativeBitmap() {
		if (getImageType() != WBRes.LocationType.CACHE)
			return null;

		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		opt.inSampleSize = 1;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		opt.inJustDecodeBounds = false;
		Bitmap  bp = BitmapFactory.decodeFile(getIconFileName(), opt);
		return bp;
	}

	public String getIconFileNameTest() {
		return getIconFileName();
	}

	/**
	 * Chooses by image type, not icon type: ONLINE goes to the superclass, other non-CACHE types
	 * read the icon path as an asset at sample size 2 (half width and height), and CACHE decodes
	 * it as a file.
	 */
	@Override
	public Bitmap getIconBitmap() {
		if (getImageType() == WBRes.LocationType.ONLINE)
			return super.getIconBitmap();

		if (getImageType() != WBRes.LocationType.CACHE)
			return getImageFromAssetsFile(getResources(), getIconFileName(), 2);

		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		opt.inSampleSize = 1;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		opt.inJustDecodeBounds = false;
		Bitmap  bp = BitmapFactory.decodeFile(getIconFileName(), opt);
		return bp;
	}

	/**
	 * RES and ASSERT image types decode from app resources or assets; after that the icon type
	 * decides between the superclass and decoding the icon file.
	 */
	@Override
	public Bitmap getLocalImageBitmap() {
		if (imageType == null)
			return null;

		if (imageType == WBRes.LocationType.RES)
			return ImageUtils.getImageFromResourceFile(getResources(), iconID);
		else if (imageType == WBRes.LocationType.ASSERT)
			return ImageUtils.getImageFromAssetsFile(getResources(), imageFileName, 1);

		if (iconType != WBRes.LocationType.CACHE)
			return super.getLocalImageBitmap();

		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inSampleSize = 1;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		opt.inJustDecodeBounds = false;

		Bitmap  bp = BitmapFactory.decodeFile(getIconFileName(), opt);

		return bp;
	}

	/**
	 * Once this runs, keymap stays null and every "key" asset request returns null, since nothing
	 * in this class creates the map.
	 */
	public static void clearmap() {
		if (keymap != null) {
			keymap.clear();
			keymap = null;
		}
	}

	// reads an asset whose bytes are XOR-encoded and decodes it into a bitmap
	private static Bitmap getkeymap(Resources res, String inputFileName, BitmapFactory.Options options) {
		// Collects every byte XORed with a fixed constant and decodes them once read returns -1;
		// an exception before decoding leaves the result null.
		Bitmap bit = null;
		InputStream is = null;
		try {
			is = res.getAssets().open(inputFileName);
			ArrayList<Byte> listByte = new ArrayList<Byte>();
		    do {
		        int c = is.read();
		        if (c > -1) {
					listByte.add((byte) (c ^ 99));
                } else {
                	byte[] data = new byte[listByte.size()];
                	int size = 0;
		        	for(Byte item : listByte)
		        		data[size++] = item;
		        	bit = BitmapFactory.decodeByteArray(data, 0, listByte.size(), options);
                	break;
                }
		    } while (true);
		    try {
				is.close();
				listByte.clear();
				listByte = null;
			} catch (Exception e) {
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bit;
	}

	/**
	 * Outer key is the asset's folder path; the inner raw map goes from full asset name to its
	 * decoded bitmap.
	 */
	private static HashMap<String, Map> keymap;

	public  Bitmap getImageFromAssetsFile(Resources r, String fileName, int sampleSize)
    {
		BitmapFactory.Options opt =new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
		opt.inSampleSize = sampleSize;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		opt.inJustDecodeBounds = false;

        Bitmap image = null;
        // For "a/key1/b.png" the folder key is "a/key1", whose inner map must already be present.
        if (fileName.contains("key")) {
            if (keymap != null) {
            	String fixedFileName = fileName.substring(0, fileName.lastIndexOf("/"));
                image = (Bitmap) keymap.get(fixedFileName).get(fileName);
                // A missing or recycled bitmap is decoded again and stored back so later calls
                // reuse it.
                if (image==null || image.isRecycled()) {
                	image = getkeymap(r, fileName, opt);
                    keymap.get(fixedFileName).put(fileName, image);
                }
            }
            return image;
        }
        
        InputStream is = null;
        try {
            is = r.getAssets().open(fileName);
            image = BitmapFactory.decodeStream(is, null, opt);
            try {
                is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
        } catch (IOException iOException) {
            iOException.printStackTrace();
        }
        return image;
    }

	/**
	 * Orders by full image path as strings, which the sticker list sort relies on.
	 */
	@Override
	public int compareTo(Diy_StickerRes other) {
		return this.getImageFileName().compareTo(other.getImageFileName());
	}

}
