/*
 * A sticker the user paints on with a soft round brush. Each stroke is drawn through a shader over
 * the unedited bitmap (oldbit). setBitmap prepares the paints and must come first. resetinvert
 * must run before any stroke, so that screen touches can be mapped into bitmap space. Strokes go
 * through addFirstPoint, then addNextPoint, then pathover. Each step redraws the base bitmap plus
 * every stroke into showbit. pathback and pathgo move strokes between the undo and redo lists, and
 * BtShow is told when either list changes. drawpathbitmap makes the current result the new base
 * and clears both lists.
 */
package com.prinetro.grid.photo.editor.lab.stickers.core;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

import java.util.LinkedList;

public class BrushSticker extends Sticker
{

	public void setisOntouch(boolean isOntouch)
	{
		this.isOntouch = isOntouch;
	}

	public interface BtShow
	{
		public void btshow(boolean red, boolean go);
	}

	/**
	 * Tiles oldbit in bitmap coordinates. Strokes are mapped into those coordinates, so each
	 * brushed pixel picks up the oldbit pixel under it.
	 */
	BitmapShader shader;

	private Paint addpaint;

	/**
	 * The brush opacity as a percentage, 0 to 100.
	 */
	private int addpaintpos = 0;

	private int brushwidth = 0;

	protected Paint mPaintc;

	/**
	 * The opacity of the whole sticker as a percentage. It starts at 100, which is fully opaque.
	 */
	private int paintpos;

	/**
	 * showbit is the composited result that gets drawn, and oldbit is the source sampled by the
	 * brush.
	 */
	private Bitmap showbit, oldbit;

	private BtShow btShow;

	private boolean isOntouch;

	/**
	 * Committed strokes, oldest first. The last one is the one pathback removes.
	 */
	private LinkedList<Brushpath> paths;
	/**
	 * Strokes taken off by pathback. The last one is the one pathgo restores.
	 */
	private LinkedList<Brushpath> removepaths;

	private Brushpath drawpath;

	/**
	 * The inverse of transform, which maps touch coordinates onto the sticker's bitmap.
	 */
	private Matrix invert;

	class Brushpath
	{
		private Path path = new Path();
		private Paint paint;
	}

	public void setBtShow(BtShow show)
	{
		this.btShow = show;
	}

	public BrushSticker(boolean isamove, int asstid)
	{
		super(isamove, asstid);
		mPaintc = new Paint();
		paintpos = 100;
	}

	public BrushSticker(int diff)
	{
		super(diff);
		mPaintc = new Paint();
		paintpos = 100;
	}

	public BrushSticker(int diff, int assetid, int folder)
	{
		super(diff, assetid, folder);
		mPaintc = new Paint();
		paintpos = 100;
	}

	public BrushSticker(int diff, int assetid, boolean isasset, int folder)
	{
		super(diff, assetid, isasset, folder);
		mPaintc = new Paint();
		paintpos = 100;
	}

	@Override
	public void setBitmap(Bitmap bitmap)
	{

		// A null or recycled bitmap is ignored, and the sticker keeps its current state.
		if (bitmap == null)
		{
			return;
		}
		if (bitmap != null && bitmap.isRecycled())
		{
			return;
		}
		if (this.bitmap != null)
		{
			this.bitmap = null;
			showbit = null;
			oldbit = null;

		}
		this.bitmap = bitmap;
		showbit = bitmap;
		oldbit = bitmap;

		if (this.bitmap != null)
		{
			// The scale limits are the size bounds divided by the bitmap's longer side, so larger
			// bitmaps may be scaled up less.
			maxscale = StickerRenderable.maxsize
					/ Math.max(this.bitmap.getWidth(), this.bitmap.getHeight());
			minscale = StickerRenderable.minsize
					/ Math.max(this.bitmap.getWidth(), this.bitmap.getHeight());
		}
		mPaint.setAntiAlias(false);
		mPaint.setFilterBitmap(false);
		addpaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		addpaint.setStyle(Paint.Style.STROKE);
		addpaint.setAntiAlias(true);
		// The shader is rebuilt from the new bitmap, so strokes made from now on sample it.
		shader = new BitmapShader(oldbit, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		addpaint.setStrokeCap(Paint.Cap.ROUND);
		// With SRC, a stroke replaces the pixels it covers with the shader's pixels at the brush
		// alpha. At the starting alpha of 0, it clears them to transparent.
		addpaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		addpaint.setAlpha(0);

		mPaintc.setColor(0xffffffff);
		// The white circle that marks the brush while a finger is down.
		mPaintc.setAlpha(200);

	}

	public void setAlpha_pic(int pos)
	{
		paintpos = pos;
		// Converts a percentage to 0–255 with integer division, so 50 gives 127.
		mPaint.setAlpha(paintpos * 255 / 100);
	}

	public void setAlpha_paint(int pos)
	{
		addpaintpos = pos;
		// Needs setBitmap to have created addpaint first.
		addpaint.setAlpha(addpaintpos * 255 / 100);
	}

	public void setClearwidth(int pos, float rate)
	{
		brushwidth = pos;
		// Sets the stroke width from the slider value and rate. For example, pos 20 with rate 1.5
		// gives 1.5 × 20 / 10 = 3.
		addpaint.setStrokeWidth(rate * brushwidth / 10.0f);
	}

	@Override
	public void drawInCanvas(Canvas canvas)
	{
		if (showbit != null && !showbit.isRecycled())
		{
			canvas.drawBitmap(showbit, transform, mPaint);
		}
		if (isOntouch)
		{
			if (lastPoint != null)
			{
				// Draws the marker at the untransformed touch point, with a radius equal to the
				// stroke width, so it is twice as wide as the stroke.
				canvas.drawCircle(lastPoint.x, lastPoint.y,
						addpaint.getStrokeWidth(), mPaintc);
			}
		}
	}

	protected PointF lastPoint;

	public void addFirstPoint(float x, float y)
	{
		// Shifts the point 10 pixels up from the touch, so the stroke lands just above the finger.
		PointF point = new PointF(x, y - 10);
		if (paths == null)
		{
			paths = new LinkedList<Brushpath>();
		}
		if (removepaths == null)
		{
			removepaths = new LinkedList<Brushpath>();
		}
		// An unfinished drawpath is continued rather than replaced. Its paint is rebuilt from the
		// current brush settings.
		if (drawpath == null)
		{
			drawpath = new Brushpath();
		}
		drawpath.paint = new Paint(addpaint);
		drawpath.paint.setShader(shader);
		drawpath.paint.setStrokeWidth(addpaint.getStrokeWidth());
		try
		{
			// Softens the edge by 30% of the stroke width, so a width of 10 blurs by 3. If
			// building the filter throws, the stroke goes on unblurred.
			drawpath.paint.setMaskFilter(new BlurMaskFilter(
					addpaint.getStrokeWidth() * 0.3f, BlurMaskFilter.Blur.NORMAL));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		drawpath.path.moveTo(point.x, point.y);
		lastPoint = point;
		setbit();
	}

	public void addNextPoint(float x, float y)
	{
		PointF point = new PointF(x, y - 10);
		// Ends each curve at the midpoint of the previous and new points, with the previous point
		// as control. For example, (0,0) then (10,20) ends at (5,10), which smooths the line.
		drawpath.path.quadTo(lastPoint.x, lastPoint.y,
				(point.x + lastPoint.x) / 2, (point.y + lastPoint.y) / 2);
		lastPoint = point;
		// Recomposites on every point, so the stroke shows while it is being drawn.
		setbit();
	}

	public void pathover()
	{
		// Needs addFirstPoint to have created paths and drawpath.
		paths.add(drawpath);
		drawpath = null;
		setbit();
	}

	private void setbit()
	{
		// Rebuilds from the untouched base each time, so undo and redo only need to change the
		// list.
		Bitmap bit = Bitmap
				.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas mc = new Canvas(bit);
		mc.drawBitmap(bitmap, 0, 0, null);
		if (paths != null && paths.size() > 0)
		{
			for (Brushpath item : paths)
			{
				if (item.path != null)
				{
					Path past = new Path(item.path);
					// Maps screen coordinates into bitmap coordinates, which needs resetinvert to
					// have been called.
					past.transform(invert);
					mc.drawPath(past, item.paint);
				}
			}
		}
		if (drawpath != null && drawpath.path != null)
		{
			Path past = new Path(drawpath.path);
			past.transform(invert);
			mc.drawPath(past, drawpath.paint);
		}
		showbit = null;
		showbit = bit;
		canuse();
	}

	public void pathgo()
	{

		if (removepaths != null && removepaths.size() > 0)
		{
			paths.add(removepaths.getLast());
			removepaths.removeLast();
			setbit();
		}
	}

	public void pathback()
	{
		if (paths != null && paths.size() > 0)
		{
			removepaths.add(paths.getLast());
			paths.removeLast();
			setbit();
		}

	}

	private void canuse()
	{
		if (btShow != null)
		{
			// The first flag is true when removepaths has entries, and the second when paths has
			// entries.
			btShow.btshow(removepaths != null && removepaths.size() > 0,
					paths != null && paths.size() > 0);
		}
	}

	public void resetinvert()
	{
		invert = null;
		Matrix m = new Matrix();
		// Must be called again after transform changes, or later strokes will land in the wrong
		// place.
		transform.invert(m);
		invert = m;
	}

	public void drawpathbitmap()
	{
		bitmap = null;
		// Makes the composited result the new base. oldbit stays the same, so later strokes still
		// sample the original.
		bitmap = showbit;
		if (paths != null)
			paths.clear();
		if (removepaths != null)
		{
			removepaths.clear();
		}
		paths = null;
		removepaths = null;
		// Calls btShow without a null check, so a BtShow must be set before this is called.
		btShow.btshow(false, false);
	}

	private float distance(PointF p0, PointF p1)
	{
		return (float) Math.sqrt((p1.x - p0.x) * (p1.x - p0.x)
				+ (p1.y - p0.y) * (p1.y - p0.y));
	}

	public void destory()
	{
		oldbit = null;
		showbit = null;
	}

	public int getAddpaintpos()
	{
		return addpaintpos;
	}

	public int getPaintpos()
	{
		return paintpos;
	}

	public int getBrushwidth()
	{
		return brushwidth;
	}

	public void mirror(Matrix m)
	{
		// Uses the base bitmap's size for all three bitmaps, so they are expected to be the same
		// size.
		int matrixW = bitmap.getWidth();
		int matrixH = bitmap.getHeight();
		Bitmap bit = Bitmap.createBitmap(oldbit, 0, 0, matrixW, matrixH, m,
				true);
		oldbit = null;
		oldbit = bit;

		// The shader is rebuilt, so new strokes sample the mirrored source.
		shader = new BitmapShader(oldbit, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

		bit = Bitmap.createBitmap(bitmap, 0, 0, matrixW, matrixH, m, true);
		bitmap = null;
		bitmap = bit;

		bit = Bitmap.createBitmap(showbit, 0, 0, matrixW, matrixH, m, true);
		showbit = null;
		showbit = bit;

	}

	public Bitmap getOldbit()
	{
		return oldbit;
	}

}
