/*
 * Image resource for a category banner that carries either a sticker type or a brush type tag
 * alongside the inherited image fields. Its two overrides pick a decode path from the inherited
 * location type: online icons go to the parent, cached icons are decoded from their file, and
 * asset images are read through ImageUtils.
 */
package com.prinetro.grid.photo.editor.lab.newsticker.resources.res;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.prinetro.grid.photo.editor.lab.storage.recycle.ImageUtils;
import com.prinetro.grid.photo.editor.lab.storage.resource.WBImageRes;
import com.prinetro.grid.photo.editor.lab.storage.resource.WBRes;
import com.prinetro.grid.photo.editor.lab.newsticker.type.BrushTypeEnum;
import com.prinetro.grid.photo.editor.lab.newsticker.type.StickerTypeEnum;

public class BannerRes extends WBImageRes {
  /**
   * Set for sticker banners; brush banners use typeEnumbrush instead, and either may be null.
   */
  private StickerTypeEnum typeEnum;
  private BrushTypeEnum typeEnumbrush;

  public StickerTypeEnum getTypeEnum() {
    return typeEnum;
  }

  public void setTypeEnum(StickerTypeEnum typeEnum) {
    this.typeEnum = typeEnum;
  }
  public BrushTypeEnum getTypeEnumBrush() {
    return typeEnumbrush;
  }

  public void setTypeEnumbrush(BrushTypeEnum typeEnum) {
    this.typeEnumbrush = typeEnum;
  }
  @Override public Bitmap getIconBitmap() {
    int cacheSize = 1;
    ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
    // getMemoryClass reports the app's heap limit in megabytes, so a 64 MB device gets cacheSize 2
    // and a 128 MB device keeps 1; the value only matters on the asset branch below.
    Integer memClass = am.getMemoryClass();

    // Low-memory devices load the asset icon at a smaller sample size
    if (memClass <= 64) {
      cacheSize = 2;
    } else {
      cacheSize = 1;
    }

    if (getImageType() == WBRes.LocationType.ONLINE) {
      return super.getIconBitmap();
    } else if (getImageType() == WBRes.LocationType.CACHE) {
      BitmapFactory.Options newOpts = new BitmapFactory.Options();
      newOpts.inJustDecodeBounds = true;
      newOpts.inSampleSize = 3;
      newOpts.inPurgeable = true;
      newOpts.inInputShareable = true;
      // The last assignment leaves inJustDecodeBounds false, so decodeFile returns pixels and not
      // just dimensions.
      newOpts.inJustDecodeBounds = false;
      return BitmapFactory.decodeFile(getIconFileName(), newOpts);
    } else {
      return ImageUtils.getImageFromAssetsFile(getResources(), getIconFileName(), cacheSize);
    }
  }

  @Override public Bitmap getLocalImageBitmap() {
    // Only asset images are handled here, with ImageUtils' default sampling; every other location
    // type is left to the parent.
    if (imageType == LocationType.ASSERT) {
      return ImageUtils.getImageFromAssetsFile(getResources(), imageFileName);
    } else {
      return super.getLocalImageBitmap();
    }
  }
}
