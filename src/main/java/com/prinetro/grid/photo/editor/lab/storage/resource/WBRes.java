package com.prinetro.grid.photo.editor.lab.storage.resource;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Base of every named resource the bars and managers list (backgrounds, stickers, templates,
 * filters...). It keeps a name, an optional caption and where its icon lives; getIconBitmap
 * decodes the icon from there.
 */
public class WBRes {

    /**
     * Where a file name points: RES = a drawable id (or drawable name), ASSERT = a path inside
     * assets, ONLINE = not downloaded yet (a local path once it is), CACHE = a file on disk,
     * FILTERED = made by the resource itself.
     */
    public enum LocationType {
        RES, ASSERT, ONLINE, CACHE, FILTERED
    }

    protected Context context;
    protected String name;
    protected String iconFileName;
    protected LocationType iconType;
    protected int iconID;
    private int iconDraw;
    private int selecticonDraw;
    private String showText;
    private boolean isShowText = false;
    private int textColor = 0xFFFFFFFF;
    private boolean isOnline = false;

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public Resources getResources() {
        if (context == null) {
            return null;
        }
        return context.getResources();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconFileName() {
        return iconFileName;
    }

    public void setIconFileName(String iconFileName) {
        this.iconFileName = iconFileName;
    }

    public LocationType getIconType() {
        return iconType;
    }

    public void setIconType(LocationType iconType) {
        this.iconType = iconType;
    }

    public int getIconID() {
        return iconID;
    }

    public void setIconID(int iconID) {
        this.iconID = iconID;
    }

    public int getIconDraw() {
        return iconDraw;
    }

    public void setIconDraw(int iconDraw) {
        this.iconDraw = iconDraw;
    }

    public int getSelecticonDraw() {
        return selecticonDraw;
    }

    public void setSelecticonDraw(int selecticonDraw) {
        this.selecticonDraw = selecticonDraw;
    }

    public String getShowText() {
        return showText;
    }

    public void setShowText(String showText) {
        this.showText = showText;
    }

    public boolean getIsShowText() {
        return isShowText;
    }

    public void setIsShowText(boolean isShowText) {
        this.isShowText = isShowText;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean online) {
        this.isOnline = online;
    }

    /**
     * The icon from where iconType says: a drawable (iconID, or a drawable named iconFileName),
     * an asset, or a file (CACHE, and ONLINE once downloaded). Null when it cannot be read.
     */
    public Bitmap getIconBitmap() {
        if (iconType == null) {
            return null;
        }
        switch (iconType) {
            case RES:
                return decodeDrawable(iconID, iconFileName);
            case ASSERT:
                return decodeAsset(iconFileName);
            case CACHE:
            case ONLINE:
                return decodeFile(iconFileName);
            default:
                return null;
        }
    }

    /**
     * Decodes the icon on a worker thread and hands it to the listener on the main thread.
     */
    public void getAsyncIconBitmap(final WBAsyncPostIconListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = getIconBitmap();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.postIcon(bitmap);
                        }
                    }
                });
            }
        }).start();
    }

    protected Bitmap decodeDrawable(int id, String drawableName) {
        Resources res = getResources();
        if (res == null) {
            return null;
        }
        if (id == 0 && drawableName != null) {
            id = res.getIdentifier(drawableName, "drawable", context.getPackageName());
        }
        if (id == 0) {
            return null;
        }
        return BitmapFactory.decodeResource(res, id);
    }

    protected Bitmap decodeAsset(String assetName) {
        Resources res = getResources();
        if (res == null || assetName == null) {
            return null;
        }
        InputStream in = null;
        try {
            in = res.getAssets().open(assetName);
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
    }

    protected Bitmap decodeFile(String path) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
    }
}
