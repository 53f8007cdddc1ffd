/*
 * Per-sticker image resource that decodes sticker bitmaps either from bundled assets or from
 * downloaded files, choosing a sample size from the file name, memory and a shared default. Its
 * instance flag isOnline decides which of the two sources getStickerBitmap reads. The static
 * setKeymap and setBrush scan the download folder once per process and mark each online
 * StickerTypeEnum or BrushTypeEnum as still online while any of its files is missing, so they
 * should run before code that reads those flags. The static size is shared by every instance and
 * by both scans.
 */
package com.prinetro.grid.photo.editor.lab.newsticker.resources.res;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.prinetro.grid.photo.editor.lab.storage.recycle.ImageUtils;
import com.prinetro.grid.photo.editor.lab.downloads.GoogleDownloadServer.ResourceDownloader;
import com.prinetro.grid.photo.editor.lab.storage.resource.WBImageRes;
import com.prinetro.grid.photo.editor.lab.storage.resource.WBRes;
import com.prinetro.grid.photo.editor.lab.newsticker.activity.ImageStickerUtilis;
import com.prinetro.grid.photo.editor.lab.newsticker.activity.StickerImageBrush;
import com.prinetro.grid.photo.editor.lab.newsticker.type.BrushTypeEnum;
import com.prinetro.grid.photo.editor.lab.newsticker.type.StickerTypeEnum;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class StickerRes extends WBImageRes {
  /**
   * When true, file names are treated as filesystem paths; when false, as asset paths.
   */
  private boolean isOnline;
  private boolean isSelected;
  private BitmapFactory.Options iconConfig;

  public boolean isSelected() {
    return isSelected;
  }

  public void setSelected(boolean selected) {
    isSelected = selected;
  }

  /**
   * Only cached icons produce a bitmap; online and all other location types give null.
   */
  public Bitmap getNativeBitmap() {
    if (getImageType() == WBRes.LocationType.ONLINE) {
      return null;
    } else if (getImageType() == WBRes.LocationType.CACHE) {
      BitmapFactory.Options newOpts = new BitmapFactory.Options();
      newOpts.inJustDecodeBounds = true;
      newOpts.inSampleSize = 3;
      newOpts.inPurgeable = true;
      newOpts.inInputShareable = true;
      newOpts.inJustDecodeBounds = false;
      return BitmapFactory.decodeFile(getIconFileName(), newOpts);
    } else {
      return null;
    }
  }


  @Override public Bitmap getIconBitmap() {
    if (getImageType() == WBRes.LocationType.ONLINE) {
      return super.getIconBitmap();
    } else if (getImageType() == WBRes.LocationType.CACHE) {
      BitmapFactory.Options newOpts = new BitmapFactory.Options();
      newOpts.inJustDecodeBounds = true;
      newOpts.inSampleSize = 3;
      newOpts.inPurgeable = true;
      newOpts.inInputShareable = true;
      newOpts.inJustDecodeBounds = false;
      return BitmapFactory.decodeFile(getIconFileName(), newOpts);
    } else {
      // Asset icons use this class's loader at sample size 2 in RGB_565.
      return getImageFromAssetsFile(getResources(), getIconFileName(), false, 2);
    }
  }

  public Bitmap getStickerHistoryBitmap() {
    // Sample size starts from the shared default and drops to 2 for names containing "moji" or
    // "fresh"; "emoji" names also match "moji", so an "emoji/03" file gets 2.
    int size = StickerRes.size;


    if (getIconFileName().contains("moji")) {
      size = 2;
    }
    if (getIconFileName().contains("fresh")) {
      size = 2;
    }

    String imageFile = getIconFileName();
    boolean isfoto=false;
    // Any name containing "foto" or "emoji" is read from assets; every other name is read as a
    // file path regardless of isOnline.
    if(imageFile.contains("foto")||imageFile.contains("emoji")||imageFile.contains("emoji2") ){
      isfoto=true;
    }
    // Bundled foto/emoji stickers come from assets, the others from downloaded files
    return getImageFromAssetsFile(getResources(), getIconFileName(), !isfoto, size);

  }

  public Bitmap getStickerBitmap() {
    int size = StickerRes.size;


    if (getIconFileName().contains("moji")) {
      size = 2;
    }
    if (getIconFileName().contains("fresh")) {
      size = 2;
    }
    // Checked last, so a low ImageStickerUtilis.memory value wins: a "moji" file with memory 80
    // ends at size 4, not 2.
    if(ImageStickerUtilis.memory<100){
      size=4;
    }

    return getImageFromAssetsFile(getResources(), getIconFileName(), isOnline(), size);
  }

  /**
   * Fixed sample size 2, with the source chosen by isOnline.
   */
  public Bitmap getStickerBitmap(String file) {


   return getImageFromAssetsFile(getResources(), file, isOnline(), 2);
  }

  public Bitmap getStickerBitmap(String file, int size) {

    return getImageFromAssetsFile(getResources(), file, isOnline(), size);
  }


  @Override public Bitmap getLocalImageBitmap() {
    // Branches run in order: no type gives null, RES decodes iconID, ASSERT loads imageFileName at
    // full scale, then a CACHE iconType decodes the icon file at sample 1; anything else goes to
    // the parent.
    if (imageType == null) {
      return null;
    } else if (imageType == WBRes.LocationType.RES) {
      return ImageUtils.getImageFromResourceFile(getResources(), iconID);
    } else if (imageType == LocationType.ASSERT) {
      return ImageUtils.getImageFromAssetsFile(getResources(), imageFileName, 1);
    } else if (iconType == WBRes.LocationType.CACHE) {

      BitmapFactory.Options newOpts = new BitmapFactory.Options();
      newOpts.inJustDecodeBounds = true;
      newOpts.inSampleSize = 1;
      newOpts.inPurgeable = true;
      newOpts.inInputShareable = true;
      newOpts.inJustDecodeBounds = false;
      return BitmapFactory.decodeFile(getIconFileName(), newOpts);
    } else {
      return super.getLocalImageBitmap();
    }
  }

  /**
   * Created empty by the scans below and only tested for null, so they mark whether each scan has
   * run.
   */
  private static HashMap<String,HashMap> keymap;
  private static HashMap<String,HashMap> brushmap;

  /**
   * Shared, mutable default sample size; a change affects every later getStickerBitmap and
   * getStickerHistoryBitmap call whose file name does not override it.
   */
  public static int size=3;
  /**
   * True until setKeymap has run once.
   */
  public static boolean mapisnull(){
    if (keymap==null){
      return true;
    }
    return false;
  }
  public static void setKeymap(Context context){
    // Stored on every call, even when the scan is skipped because keymap already exists.
    ImageStickerUtilis. context=context;
    if (keymap==null){
      if (keymap==null){
        keymap=new HashMap<>();
      }

      BitmapFactory.Options newOpts = new BitmapFactory.Options();
      newOpts.inJustDecodeBounds = true;
      newOpts.inPreferredConfig =  Bitmap.Config.ARGB_8888;
      newOpts.inSampleSize = size;
      newOpts.inPurgeable = true;
      newOpts.inInputShareable = true;
      newOpts.inJustDecodeBounds = false;


      // A type stays online while any of its sticker files is missing locally
      StickerTypeEnum[] values = StickerTypeEnum.values();
      for(StickerTypeEnum el:values){
        // Only types currently flagged online are checked, so a type marked offline is never
        // rechecked.
        if(el.isOnline()){


        try {
          int stickernumber = el.getStickerNumber();
          String imageType = el.getImageType();

          for(int i=1;i<=stickernumber;i++){
            String num="";

            // YUMMY and CARTOON use bare numbers; the rest zero-pad below ten, so i=7 gives "07"
            // plus the type's suffix and i=12 gives "12" plus the suffix.
            if(el.equals(StickerTypeEnum.YUMMY)||el.equals(StickerTypeEnum.CARTOON)){
              num=i+imageType;
            } else{
              if(i<10){
                num="0"+i+imageType;
              }else{
                num=i+imageType;
              }
            }


            String name = el.getName();
            File file=new File(ResourceDownloader.getStickerJsonSavePath(name+"/"+num));
            // The first missing file leaves the type online and ends its scan; only when every
            // file exists does the last pass leave it offline. A stickerNumber of zero leaves the
            // flag unchanged.
            if(!file.exists()){
             el.setOnline(true);
             break;
            }
            el.setOnline(false);


          }

        }catch(Exception e){
          e.printStackTrace();
        }
        }
      }
      BrushTypeEnum[] bvalues = BrushTypeEnum.values();
      for(BrushTypeEnum el:bvalues){
        if(el.isOnline()){
          int j=1;
          while(j<=el.getStickerNumber()) {
            try {

              String name = el.getName();
              // Brush files here are named by an unpadded number with a fixed ".webp" suffix, e.g.
              // "3.webp".
              File file=new File(ResourceDownloader.getStickerJsonSavePath(name+"/"+j+".webp"));
              if(!file.exists()){
                el.setOnline(true);
                break;
              }
              el.setOnline(false);
              j++;

            }catch(Exception e){
              e.printStackTrace();
            }
          }


        }
      }


    }
  }
  /**
   * Same check as the brush part of setKeymap, but file names use each brush type's own suffix, it
   * stores the context on StickerImageBrush, and it scans only while brushmap is null.
   */
  public static void setBrush(Context context){
    StickerImageBrush. context=context;
    if (brushmap==null){
      if (brushmap==null){
        brushmap=new HashMap<>();
      }

      BitmapFactory.Options newOpts = new BitmapFactory.Options();
      newOpts.inJustDecodeBounds = true;
      newOpts.inPreferredConfig =  Bitmap.Config.ARGB_8888;
      newOpts.inSampleSize = size;
      newOpts.inPurgeable = true;
      newOpts.inInputShareable = true;
      newOpts.inJustDecodeBounds = false;

      BrushTypeEnum[] values = BrushTypeEnum.values();
      for(BrushTypeEnum el:values){
        if(el.isOnline()){
          int i=1;
          while(i<=el.getStickerNumber()) {
            try {

              String name = el.getName();
              String imageType = el.getImageType();
              File file=new File(ResourceDownloader.getStickerJsonSavePath(name+"/"+i+imageType));
              if(!file.exists()){
                el.setOnline(true);
                break;
              }
              el.setOnline(false);
              i++;

            }catch(Exception e){
              e.printStackTrace();
            }
          }

        }
      }


    }
  }

  /**
   * Decodes in RGB_565, two bytes per pixel against four for ARGB_8888, at the given sample size.
   * Returns null when the asset cannot be opened, the file does not exist, or decoding fails;
   * OutOfMemoryError is caught only on the file branch.
   */
  public Bitmap getImageFromAssetsFile (Resources resources, String fileName, boolean isOnline, int size)
  {
    Bitmap image = null;
    BitmapFactory.Options newOpts = new BitmapFactory.Options();
    newOpts.inJustDecodeBounds = true;
    newOpts.inPreferredConfig =  Bitmap.Config.RGB_565;
    newOpts.inSampleSize = size;
    newOpts.inPurgeable = true;
    newOpts.inInputShareable = true;
    newOpts.inJustDecodeBounds = false;

    if (!isOnline)
    {
      try
      {
        InputStream is = resources.getAssets().open(fileName);
        image = BitmapFactory.decodeStream(is,null,newOpts);
        try
        {
          // Closed after decoding; a close failure is only logged and the decoded image is still
          // returned.
          is.close();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
    else
    {
      File file = new File(fileName);
      if (file.exists())
      {
        try
        {
          image = BitmapFactory.decodeFile(fileName, newOpts);
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        catch (OutOfMemoryError e1)
        {
          e1.printStackTrace();
        }
      }
    }
    return image;
  }

  @Override
  public boolean isOnline() {
    return isOnline;
  }

  @Override
  public void setOnline(boolean online) {
    isOnline = online;
  }

  public BitmapFactory.Options getIconConfig() {
    return iconConfig;
  }

  public void setIconConfig(BitmapFactory.Options iconConfig) {
    this.iconConfig = iconConfig;
  }
}
