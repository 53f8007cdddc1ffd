/*
 * Describes one piece of a frame: its size, its image path, a placement code, centering flags and
 * margins. getBitmap turns the piece into a Bitmap. Online pieces are decoded from the download
 * save location built from path, and offline ones from the app assets. Decoding is done at half
 * size on screens narrower than 720 px, and it is retried at half size after a failed attempt.
 */
package com.prinetro.grid.photo.editor.lab.FVDVDSFDS.frame;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.prinetro.grid.photo.editor.lab.downloads.GoogleDownloadServer.DownloadPaths;

import java.io.IOException;
import java.io.InputStream;

public class Frambean {

	public static final int all=0;
	public static final int top_left=1;
	public static final int top_right=2;

	public static final int bottom_right=3;

	public static final int bottom_left=4;
	public static final int random=5;
	private int width;
	private int height;
	private String path;
	private boolean isOnline;
	private int postion;
	private boolean bottomcenter=false;	
	private int marginleft=0;
	private int margintop=0;
	private boolean topcenter=false;

	public boolean isTopcenter() {
		return topcenter;
	}
	public void setTopcenter(boolean topcenter) {
		this.topcenter=topcenter;
	}
	public int getPostion() {
		return postion;
	}
	public void setPostion(int p) {
		this.postion=p;
	}
	public boolean isOnline() {
		return isOnline;
	}
	public void setOnline(boolean isOnline) {
		this.isOnline = isOnline;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public int getW() {
		return width;
	}
	public void setW(int w) {
		this.width = w;
	}
	public int getH() {
		return height;
	}
	public void setH(int h) {
		this.height = h;
	}
	public int getMarginleft() {
		return marginleft;
	}
	public void setMarginleft(int marginleft) {
		this.marginleft = marginleft;
	}
	public int getMargintop() {
		return margintop;
	}
	public void setMargintop(int margintop) {
		this.margintop = margintop;
	}
	public boolean isIsbottomcenter() {
		return bottomcenter;
	}
	public void setisbottomcenter(boolean isbottomcenter) {
		this.bottomcenter = isbottomcenter;
	}
	//bitmap
	public Bitmap getBitmap(Resources res,int widthScreen){
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();  
			// RGB_565 stores 2 bytes per pixel instead of 4 and has no alpha channel, which halves
			// the memory each decoded frame needs.
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inPurgeable = true;  
			options.inInputShareable = true;  
			// A sample size of 2 halves both sides, so a 1000x800 frame decodes to 500x400, a
			// quarter of the pixels.
			if(widthScreen<720){
				options.inSampleSize = 2;   // 宽高减半
			}
			Bitmap bitmap=null;
			try {
				if(isOnline){
					bitmap=BitmapFactory.decodeFile(DownloadPaths.getFramerSavePath(path),
							options);				
				}else{
					bitmap=decodeAsset(res, options);
				}				
			} catch (Exception | OutOfMemoryError e) {
				e.printStackTrace();
				//尝试手动内存回收
				System.gc();
				System.runFinalization();
				options.inSampleSize = 2;   // 宽高减半
				if(isOnline){
					bitmap=BitmapFactory.decodeFile(DownloadPaths.getFramerSavePath(path),
							options);				
				}else{
					bitmap=decodeAsset(res, options);
				}				
			}
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null; 
	}

	/**
	 * Treats path as a name inside the assets folder. The finally block closes the stream even
	 * when decoding throws.
	 */
	private Bitmap decodeAsset(Resources res, BitmapFactory.Options options) throws IOException {
		InputStream in = res.getAssets().open(path);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}
}
