/*
 * Template resource that adds layout data to WBImageRes: corner radius, aspect ratio, position
 * index, optional frame rectangles, frame width, an image name and the asset name of a
 * selected-state icon. MirrorTemplateManager builds each one with the no-argument constructor and
 * then the setters. The four-argument constructor sets index, radius, aspect ratio and rectangles
 * together. Fields not set keep their defaults.
 */
package com.prinetro.grid.photo.editor.lab.mirror;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.prinetro.grid.photo.editor.lab.storage.recycle.bitmap.AssetBitmapUtil;
import com.prinetro.grid.photo.editor.lab.storage.resource.WBImageRes;

import java.util.List;

public class TPhotoComposeInfo extends WBImageRes {
	/**
	 * If no setter is called, the defaults are radius 0, aspect ratio 1, index 0, no rectangles
	 * and a frame width of 12.
	 */
	int mRadius = 0;
	int mAspectRatio = 1;
	int mindex = 0;
	List<Rect> mPhotoFrameArray = null;
	private String image;
	int mFrameWidth = 12;
	private String mSelectedIconFileName;
	public TPhotoComposeInfo() {

	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	
	/**
	 * This constructor leaves mFrameWidth at its default of 12.
	 */
	public TPhotoComposeInfo(int index, int radius, int ar, List<Rect> rcArray) {
		mindex = index;
		mRadius = radius;
		mAspectRatio = ar;
		mPhotoFrameArray = rcArray;
	}

	public int getFrameWidth() {
		return mFrameWidth;
	}
	public void setFrameWidth(int spacing) {
		mFrameWidth = spacing;
	}

	public int getIndex() {
		return mindex;
	}

	public int getAspectRatio() {
		return mAspectRatio;
	}

	public List<Rect> getPhotoFrameArray() {
		return mPhotoFrameArray;
	}

	public int getRoundRadius() {
		return mRadius;
	}

	public void setAspectRatio(int aspectRatio) {
		mAspectRatio = aspectRatio;
	}

	public void setIndex(int index) {
		mindex = index;
	}

	public void setPhotoFrameArray(List<Rect> rcArray) {
		mPhotoFrameArray = rcArray;
	}

	public void setRoundRadius(int radius) {
		mRadius = radius;
	}

	public String getSelectedIconFileName() {
		return mSelectedIconFileName;
	}

	public void setSelectedIconFileName(String mSelectedIconFileName) {
		this.mSelectedIconFileName = mSelectedIconFileName;
	}

	/**
	 * Returns null when no selected icon name is set. Otherwise it calls the asset loader with
	 * this resource's Resources each time it runs.
	 */
	public Bitmap getSelectedIconBitmap() {
		Bitmap bitMap = null;
		if (mSelectedIconFileName != null)
			bitMap = AssetBitmapUtil.getImageFromAssetsFile(getResources(),
					mSelectedIconFileName);
		return bitMap;
	}
}
