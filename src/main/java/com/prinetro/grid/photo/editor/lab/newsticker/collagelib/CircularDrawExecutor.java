/*
 * Draws a collage cell's image clipped to a circle, both in the live view and in the exported
 * bitmap. Each path paints a grey circle into an offscreen layer as the mask. It then draws the
 * image on top with SRC_IN, so only pixels inside the circle survive, and restores the layer to
 * composite the result. drawInView then adds the avoid dimming and mask-color overlays.
 * drawInBitmap first maps the cell's screen rectangle into output coordinates through
 * CollageConfig.
 */
package com.prinetro.grid.photo.editor.lab.newsticker.collagelib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.core.ImageLayout;
import it.sephiroth.android.library.imagezoom.graphics.FastBitmapDrawable;
import com.socks.library.KLog;

public class CircularDrawExecutor implements LayoutDrawInterface {
	private ImageLayout imageLayout;

	public CircularDrawExecutor(ImageLayout imageLayout) {
		this.imageLayout = imageLayout;
	}
	/**
	 * The bitmap is w by h, but the circle follows the layout's own size: center at half its width
	 * and height, radius half its shorter side. E.g. 300×200 gives center (150,100) and radius
	 * 100.
	 */
	Bitmap makeCircleBitmap(int w, int h) {
		Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bm);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.parseColor("#666666"));
		canvas.drawCircle(
                imageLayout.getWidth() / 2,
                imageLayout.getHeight() / 2,
				imageLayout.getWidth() > imageLayout.getHeight() ?
                            imageLayout.getHeight() / 2
						: 
                            imageLayout.getWidth() / 2,paint);
		return bm;
	}
	/**
	 * Same as makeCircleBitmap, but the circle is sized from w and h themselves. It is used for
	 * the export, where the cell is scaled.
	 */
	Bitmap DrawCircleBitmap(int w, int h) {
		KLog.e(w);
		Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bm);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.parseColor("#666666"));
		canvas.drawCircle(
                w /2,
                h/ 2,
                w  >h  ?
                        h / 2
                        :
                        w / 2,paint);
		return bm;
	}
	/**
	 * Draws the layout's bitmap through the matrix onto a new transparent bitmap; if that bitmap
	 * is null or recycled, the result stays fully transparent.
	 */
	Bitmap makeImage(int w, int h,Matrix matrix) {
		Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bm);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Bitmap localBimtap=imageLayout.getmBitmap();
		if(localBimtap!=null&&!localBimtap.isRecycled()){
			canvas.drawBitmap(imageLayout.getmBitmap(), matrix, paint);
		}
		return bm;
	}
	@Override
	public void drawInView(Canvas canvas) {
		// The separate layer keeps SRC_IN working against the circle alone, not against whatever
		// the canvas already holds.
		int saveCount = canvas.saveLayer(0, 0, imageLayout.getWidth(), 
                imageLayout.getHeight(),null, Canvas.ALL_SAVE_FLAG);
		Paint paint=new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawBitmap(makeCircleBitmap(canvas.getWidth(), canvas.getHeight()), 0, 0, paint);
		// From here, source pixels keep only where the circle mask is opaque.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		Bitmap bitmap=imageLayout.getmBitmap();
		if(bitmap!=null&&!bitmap.isRecycled()){
			if (canvas != null) 
			{
				canvas.drawBitmap(makeImage(canvas.getWidth(), canvas.getHeight(),
                        imageLayout.getImageMatrix()), 0, 0, paint);
			}
			
		}
		paint.setXfermode(null);
		canvas.restoreToCount(saveCount);
		// These overlays come after the restore, so they fill the whole clip rather than only the
		// circle.
		if(imageLayout.isAvoid()){
			canvas.drawColor(Color.parseColor("#99000000"));
		}
		if(imageLayout.isMaskColor()){
			canvas.drawColor(imageLayout.getMaskColor());
		}
		
	}
	@Override
	public void drawInBitmap(Canvas canvasBitmap, int showMinW, int showMinH, int b_width, int b_height) 
	{
		// The show rectangle is converted to output space; the getSingleton call below throws if
		// CollageConfig.CreateSingleton has not run.
		RectF rectF=new RectF();
		imageLayout.getShowLocationRect(rectF);
		//CollageConfig.getSingleton() 获取CollageConfig对象，screen2out()方法将screen(屏幕)坐标转换为out(输出图片)的坐标，得到圆形的矩形区域
		CollageConfig.getSingleton();
		// E.g. left 150 with showMinW 2000 and b_width 1000 becomes 300 in the output bitmap.
		rectF = new RectF(
				CollageConfig.screen2out(rectF.left, showMinW, b_width),
                CollageConfig.screen2out(rectF.top, showMinH, b_height), 
				CollageConfig.screen2out(rectF.right, showMinW, b_width),
                CollageConfig.screen2out(rectF.bottom, showMinH, b_height)
		);
		// A null drawable skips the export draw; any drawable that is not a FastBitmapDrawable
		// throws ClassCastException here.
		FastBitmapDrawable fastBitmapDrawable= (FastBitmapDrawable) imageLayout.getDrawable();
		if(fastBitmapDrawable!=null){
			Bitmap othBitmapBitmap=fastBitmapDrawable.getBitmap();
			if(othBitmapBitmap!=null&&!othBitmapBitmap.isRecycled()){
				//初始化Matrix对象
				Matrix matrix=new Matrix();
				// The horizontal ratio also scales heights, so the circle and image are sized
				// uniformly, e.g. ratio 2 makes a 300×200 cell 600×400.
				float scales=(float)showMinW/(float)b_width;
				//上面求出了比例，那么就继续按照之前使用mask的方法将Bitmap画到矩形区域里面，这样就完成了图片的裁剪
				int saveCount = canvasBitmap.saveLayer(0, 0, canvasBitmap.getWidth(), 
                        canvasBitmap.getHeight(),null, Canvas.ALL_SAVE_FLAG);

				// 开启抗锯齿画笔
				Paint paint=new Paint(Paint.ANTI_ALIAS_FLAG);
				paint.setStyle(Paint.Style.FILL);

				//画遮罩用的颜色，即圆形图片
				canvasBitmap.drawBitmap(DrawCircleBitmap((int) (1f*imageLayout.getWidth()*scales),
						(int) (1f*imageLayout.getHeight()*scales)), rectF.left, rectF.top, paint);

				//设置相交的部分显示原像素（类似于CLIP，只不过源码似乎有些暧昧），矩形显示Bitmap
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
				Bitmap bitmap=imageLayout.getmBitmap();
				if(bitmap!=null && !bitmap.isRecycled()){
					if (canvasBitmap != null)
					{
						matrix.reset();
						matrix.set(imageLayout.getImageViewMatrix());
						// Order matters: the view's image matrix first, then scale to output size,
						// then shift to the mapped top-left corner of the cell.
						matrix.postScale(scales, scales);
						matrix.postTranslate(rectF.left, rectF.top);
						canvasBitmap.drawBitmap(makeImage(canvasBitmap.getWidth(), canvasBitmap.getHeight(),
								matrix),0, 0, paint);
					}
					
				}
				paint.setXfermode(null);
				canvasBitmap.restoreToCount(saveCount);
			}
			
		}	
	}
}
