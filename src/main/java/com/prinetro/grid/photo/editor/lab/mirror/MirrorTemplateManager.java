/*
 * Supplies the fixed list of mirror templates, as TPhotoComposeInfo items, through the WBManager
 * interface. The constructor stores the context and calls CreatResList, which clears resList and
 * fills it with fourteen entries. Each entry is built by initAssetItem from an asset icon path, a
 * corner radius, its list position, a spacing and a caption. getRes(int) reads a list slot
 * directly, and getRes(String) searches by name. isRes always returns false.
 */
package com.prinetro.grid.photo.editor.lab.mirror;

import android.content.Context;
import android.graphics.Rect;

import com.prinetro.grid.photo.editor.lab.storage.resource.WBImageRes;
import com.prinetro.grid.photo.editor.lab.storage.resource.WBRes;
import com.prinetro.grid.photo.editor.lab.storage.resource.manager.WBManager;

import java.util.ArrayList;
import java.util.List;

public class MirrorTemplateManager implements WBManager {
	Context mContext;
	List<TPhotoComposeInfo> resList = new ArrayList<TPhotoComposeInfo>();

	/**
	 * The one asset path is used for both the icon and the full image, and both come from assets.
	 * The item keeps mContext, so mContext must be set before this runs. The constructor assigns
	 * it before building the list.
	 */
	protected TPhotoComposeInfo initAssetItem(String itemName,
			WBImageRes.FitType scaleType, String iconAssetName,
 List<Rect> rcArray, int radius,
			int pos, int spacing, String text) {
		TPhotoComposeInfo item = new TPhotoComposeInfo();
		item.setName(itemName);
		item.setIconFileName(iconAssetName);
		item.setIconType(WBRes.LocationType.ASSERT);
		item.setRoundRadius(radius);
		item.setIndex(pos);
		item.setFrameWidth(spacing);
		String unselectName = iconAssetName;
		item.setImageFileName(unselectName);
		item.setImageType(WBRes.LocationType.ASSERT);
		item.setScaleType(scaleType);
		item.setContext(mContext);
		item.setIsShowText(true);
		item.setShowText(text);
		return item;
	}

	public MirrorTemplateManager(Context context) {
		mContext = context;
		// With these arguments every template gets a round radius of 10 and a frame width of 3.
		CreatResList(3, 10, 2);
	}
	
	@Override
	public int getCount() {
		return resList.size();
	}

	@Override
	public TPhotoComposeInfo getRes(int id) {

		// Valid ids are 0 to getCount() - 1, which is 0 to 13 after construction. Any other id
		// makes List.get throw IndexOutOfBoundsException.
		return resList.get(id);
	}

	@Override
	public boolean isRes(String resName) {
		return false;
	}

	/**
	 * Searches in list order and returns the first exact name match, or null when none matches.
	 */
	@Override
	public WBRes getRes(String resName) {
		WBRes tryRes, retRes;
		retRes = null;
		for (int index = 0; index < resList.size(); index++) {
			tryRes = resList.get(index);
			if (tryRes.getName().compareTo(resName) == 0)
				return tryRes;

		}
		return retRes;

	}

	/**
	 * Clearing first means a repeated call replaces the fourteen entries instead of adding more.
	 * Each pos argument equals the entry's list position, so getIndex() matches the position given
	 * to getRes(int). For example, "g4_1" is at index 3 with caption "M-4".
	 */
	public void CreatResList(int spacing, int radius, int aspectRatio) {
		resList.clear();
		List<Rect> rcArray = new ArrayList<Rect>();
		resList.add(initAssetItem("g2_2",
				WBImageRes.FitType.TITLE,
				"newmirror/m/M1.png",
				null, radius, 0, spacing,"M-1"));
		resList.add(initAssetItem("g2_2_2",
				WBImageRes.FitType.TITLE,
				"newmirror/m/M2.png",
				null, radius, 1, spacing,"M-2"));
		resList.add(initAssetItem("g2_3",
				WBImageRes.FitType.TITLE,
				"newmirror/m/M3.png",
				null, radius, 2, spacing,"M-3"));

		resList.add(initAssetItem("g4_1",
				WBImageRes.FitType.TITLE,
				"newmirror/m/M4.png",
				null, radius, 3, spacing,"M-4"));
		resList.add(initAssetItem("g4_2",
				WBImageRes.FitType.TITLE,
				"newmirror/m/M5.png",
				null, radius, 4, spacing,"M-5"));
		resList.add(initAssetItem("g4_3",
				WBImageRes.FitType.TITLE,
				"newmirror/m/M6.png",
				null, radius, 5, spacing,"M-6"));
		resList.add(initAssetItem("g4_4",
				WBImageRes.FitType.TITLE,
				"newmirror/m/M7.png",
				null, radius, 6, spacing,"M-7"));
		resList.add(initAssetItem("g4_5",
				WBImageRes.FitType.TITLE,
				"newmirror/m/M8.png",
				null, radius, 7, spacing,"M-8"));
		resList.add(initAssetItem("g4_6",
				WBImageRes.FitType.TITLE,
				"newmirror/m/M9.png",
				null, radius, 8, spacing,"M-9"));

		resList.add(initAssetItem("g2_1",
				WBImageRes.FitType.TITLE,
				"newmirror/m/M10.png",
				null, radius, 9, spacing,"M-10"));
		resList.add(initAssetItem("g2_1_2",
				WBImageRes.FitType.TITLE,
				"newmirror/m/M11.png",
				null, radius, 10, spacing,"M-11"));
		resList.add(initAssetItem("g2_3_2",
				WBImageRes.FitType.TITLE,
				"newmirror/m/M12.png",
				null, radius, 11, spacing,"M-12"));

		resList.add(initAssetItem("g6_1_1",
				WBImageRes.FitType.TITLE,
				"newmirror/m/M13.png",
				null, radius, 12, spacing,"M-13"));
		resList.add(initAssetItem("g6_1_2",
				WBImageRes.FitType.TITLE,
				"newmirror/m/M14.png",
				null, radius, 13, spacing,"M-14"));

	}
}
