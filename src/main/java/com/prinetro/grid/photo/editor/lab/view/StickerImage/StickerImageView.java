/*
 * Hosts a sticker canvas over a background image, turns bitmaps into centred brush stickers, and
 * lets two-finger gestures scale and pan the whole view. Every constructor wires the canvas so its
 * sticker callbacks come back to this class and its raw touches go to dotouch. The scale detector,
 * the size bound and the pan fields carry state from one touch event to the next. The
 * onstickerchange listener is called without a null check, so it must be set before stickers are
 * added, pressed or removed. getreslutbitmap flattens the canvas onto the static crop bitmap held
 * by the activity class.
 */
package com.prinetro.grid.photo.editor.lab.view.StickerImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.activity.CallageImageDrawActivity;
import com.prinetro.grid.photo.editor.lab.application.BaseApplication;
import com.prinetro.grid.photo.editor.lab.stickers.core.BrushSticker;
import com.prinetro.grid.photo.editor.lab.stickers.core.Sticker;
import com.prinetro.grid.photo.editor.lab.stickers.core.StickerRenderable;
import com.prinetro.grid.photo.editor.lab.stickers.util.ImageTransformPanel;
import com.prinetro.grid.photo.editor.lab.stickers.util.MyScaleGestureDetector;
import com.prinetro.grid.photo.editor.lab.stickers.util.StickerCopyCallBack;
import com.prinetro.grid.photo.editor.lab.stickers.view.MyStickerCanvasView;
import com.prinetro.grid.photo.editor.lab.stickers.view.StickerCanvasView;
import com.socks.library.KLog;

public
class StickerImageView extends RelativeLayout implements StickerCopyCallBack {
  private ImageView myImageview;
  /**
   * The sticker canvas that holds every sticker and the transform panel; most work here is
   * delegated to it.
   */
  private MyStickerCanvasView surfaceView;
  private Onstickerchange onstickerchange;
  private BrushSticker.BtShow btShow;
  /**
   * Cached from the canvas in init and read again at the end of each addsticker; pinch scaling and
   * setsize push the view scale into it.
   */
  private ImageTransformPanel panel;
  /**
   * Set by addsticker and onImageDown; copySticker duplicates this sticker's source bitmap.
   */
  private BrushSticker seletedSticker;

  public StickerImageView(Context context) {
    super(context);
    init();
  }

  public StickerImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public StickerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  public void setOnstickerchange(Onstickerchange onstickerchange) {
    this.onstickerchange = onstickerchange;
  }


  /**
   * Inflates the layout into this view with attach set to true, so the two children can be found
   * by id straight away. Touch results stay off until a sticker is added.
   */
  private void init() {
    LayoutInflater inflater =
        (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.collage_sticker_imagetz_view,// Custom layout with views
        this,
        true);
    surfaceView = (MyStickerCanvasView) findViewById(R.id.stickerview);
    myImageview = (ImageView) findViewById(R.id.myImageview);
    surfaceView.startRender();
    surfaceView.setVisibility(VISIBLE);
    surfaceView.getImageTransformPanel().setIsaddsticker(true);
    surfaceView.getImageTransformPanel().setPicture(true);
    surfaceView.setStickerCallBack(this);
    surfaceView.setTouchResult(false);
    surfaceView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    panel = surfaceView.getImageTransformPanel();

    // Touches reported by the canvas are forwarded to dotouch, which handles panning and zooming
    // of the whole view.
    surfaceView.setStickerTouch(new StickerCanvasView.StickerTouch() {
      @Override public void Stickertouch(MotionEvent event) {
        dotouch(event);
      }
    });

    mScaleDetector =
        new MyScaleGestureDetector(getContext(), new ScaleListener());
  }

  private boolean isbrush = false;

  /**
   * Acts only when the value changes, so repeated calls with the same value skip the panel update
   * and the redraw.
   */
  public void setisbrush(boolean choose) {
    if (isbrush != choose) {
      isbrush = choose;
      surfaceView.getImageTransformPanel().setIsbrush(choose);
      surfaceView.invalidate();
    }
  }


  public void setBtShow(BrushSticker.BtShow btShow) {
    this.btShow = btShow;
  }


  /**
   * Clears the panel's current sticker so that nothing shows as selected, then redraws.
   */
  private void noselectsticker() {
    surfaceView.getImageTransformPanel().setStickerRenderable(null);
    surfaceView.invalidate();
  }

  /**
   * Copies the bitmap into a new ARGB_8888 bitmap with anti-alias and filter flags, wraps it in a
   * BrushSticker built from this view's width, and adds it to the canvas centred.
   */
  public void addsticker(Bitmap bitmap) {
    try {
      noselectsticker();
      BrushSticker sticker = new BrushSticker(getWidth());
      Bitmap src =
          Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(src);
      canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
      canvas.drawBitmap(bitmap, 0, 0, null);
      sticker.setBitmap(src);
      sticker.setClearwidth(50, BaseApplication.dpsize);
      sticker.setBtShow(btShow);
      // Narrow bitmaps are enlarged: one 200 px wide is scaled 1.4 to 280 px, while one exactly
      // 300 px wide stays at 1.
      float scale = 1;
      if (src.getWidth() < 300) {
        scale = 1.4f;
      }
      Matrix matrix = new Matrix();
      Matrix matrix1 = new Matrix();
      Matrix matrix2 = new Matrix();
      matrix2.postScale(scale, scale);
      // Centring uses the unscaled bitmap size and integer division; in a 1000x800 view, a 301x201
      // bitmap is translated by 500-150=350 and 400-100=300.
      matrix1.postTranslate((getWidth() / 2 - (bitmap.getWidth()) / 2),
          (getHeight() / 2 - (bitmap.getHeight()) / 2));
      seletedSticker = sticker;
      surfaceView.addSticker(sticker, matrix, matrix1, matrix2);
      if (surfaceView.getVisibility() != VISIBLE) {
        surfaceView.setVisibility(VISIBLE);
      }
      surfaceView.onShow();
      // Posted so that it runs on a later pass of the message loop, after the add; it then turns
      // touch results on and tells the listener that a sticker is selected.
      post(new Runnable() {
        @Override public void run() {
          surfaceView.invalidate();
          surfaceView.findFocus();
          surfaceView.setSelected(true);
          surfaceView.setTouchResult(true);
          onstickerchange.issel();
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
    } catch (Throwable e) {
      panel = surfaceView.getImageTransformPanel();
      panel.setPicture(true);
      panel.setDiy_editor(false);
    }
    panel = surfaceView.getImageTransformPanel();
    panel.setPicture(true);
    panel.setDiy_editor(false);
  }

  /**
   * Fits the view inside w by h while keeping the bitmap's aspect ratio. The existing layout
   * params must be RelativeLayout params. A square bitmap takes the height-bound branch. Example:
   * an 800x1000 bitmap (ratio 0.8) with w=600 and h=900 first gives width 720, which exceeds 600,
   * so the result is 600x750.
   */
  public void setbackImage(Bitmap bitmap, int w, int h) {
    RelativeLayout.LayoutParams params = (LayoutParams) getLayoutParams();
    float aspectRatio = (bitmap.getWidth() / (float) bitmap.getHeight());
    if (bitmap.getWidth() > bitmap.getHeight()) {
      params.width = w;
      params.height = (int) (w / aspectRatio);
    } else {
      params.height = h;
      params.width = (int) (h * aspectRatio);
      if (params.width > w) {
        params.width = w;
        params.height = (int) (w / aspectRatio);
      }
    }
    setLayoutParams(params);
    requestLayout();
    myImageview.setImageBitmap(bitmap);
  }

  /**
   * Replaces only the image and leaves the view's size as it was.
   */
  public void setbackImage(Bitmap backImage) {
    myImageview.setImageBitmap(backImage);
  }

  public BrushSticker getSeletedSticker() {
    return seletedSticker;
  }

  /**
   * Returns true when the panel has no active sprite, that is when no sticker is selected.
   */
  public boolean isStickersel() {
    return surfaceView.getImageTransformPanel().getSprite() == null;
  }

  public MyStickerCanvasView getSurfaceView() {
    return surfaceView;
  }

  /**
   * Frees the given sticker, or the canvas's current sticker when null, then removes the canvas's
   * currently selected sticker. nosel is sent only when no stickers remain.
   */
  @Override public void editButtonClicked(Sticker sticker) {
    BrushSticker brushSticker;
    if (sticker == null) {
      brushSticker = (BrushSticker) surfaceView.getCurRemoveSticker();
    } else {
      brushSticker = (BrushSticker) sticker;
    }
    if (brushSticker != null) {
      brushSticker.destory();
    }
    surfaceView.removeCurSelectedSticker();
    noselectsticker();
    surfaceView.invalidate();
    if (surfaceView.getStickers() == null || surfaceView.getStickers().size() == 0) {
      onstickerchange.nosel();
    }
  }

  @Override public void bringToFront(StickerRenderable curTouchSticker) {

  }

  /**
   * The canvas calls this when a touch selects nothing.
   */
  @Override public void noStickerSelected() {
    noselectsticker();
    onstickerchange.nosel();
  }

  @Override public void stickerSelected(Sticker curTouchSticker) {

  }

  @Override public void onChoosesel(Sticker sticker) {

  }

  /**
   * Pressing a sticker makes it the source for copySticker and reports the selection.
   */
  @Override public void onImageDown(Sticker sticker) {
    seletedSticker = (BrushSticker) sticker;
    onstickerchange.issel();
  }

  @Override public void onStickerUpTouch(Sticker sticker) {

  }

  /**
   * Turns brush mode off first. The canvas result is then stretched over a copy of the crop
   * bitmap, so the output always has the crop bitmap's size; a 540x540 result drawn over a
   * 1080x1080 crop is scaled up by 2.
   */
  public Bitmap getreslutbitmap() {
    setisbrush(false);
    Bitmap bitmap = CallageImageDrawActivity.cropbitmap;
    Bitmap src = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(src);
    canvas.drawBitmap(bitmap, 0, 0, null);
    Bitmap stickerbt = surfaceView.getResultBitmap();
    canvas.drawBitmap(stickerbt, new Rect(0, 0, stickerbt.getWidth(), stickerbt.getHeight()),
        new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), null);
    return src;
  }

  @Override public void onlongtouch(Sticker sticker) {

  }

  /**
   * Falls back to the canvas's current sticker when null. setScale overwrites every value of the
   * returned matrix with a plain horizontal flip before the matrix is passed to mirror.
   */
  @Override public void mirror(Sticker sticker) {
    if (sticker == null) {
      sticker = surfaceView.getCurRemoveSticker();
    }
    if (sticker != null) {
      BrushSticker brushSticker = (BrushSticker) sticker;
      Matrix matrix = brushSticker.getTransform();
      matrix.setScale(-1, 1);
      brushSticker.mirror(matrix);
    }
  }

  @Override public void onDoubleClicked(Sticker stickerRenderable) {

  }

  /**
   * Frees the BrushSticker of each canvas entry and skips null entries; each entry's sticker must
   * be a BrushSticker.
   */
  public void destory() {
    for (StickerRenderable s : surfaceView.getStickers()) {
      if (s != null) {
        ((BrushSticker) s.getSticker()).destory();
      }
    }
  }

  /**
   * issel is sent after an add or a press on a sticker; nosel is sent when a touch selects nothing
   * or the last sticker is removed.
   */
  public interface Onstickerchange {
    void issel();

    void nosel();
  }

  /**
   * Re-adds a mutable copy of the selected sticker's getOldbit bitmap through addsticker, so the
   * copy appears centred rather than at the original's position. Failures are printed and ignored.
   */
  @Override public void copySticker() {
    if (seletedSticker != null) {
      try {
        addsticker(seletedSticker.getOldbit().copy(Bitmap.Config.ARGB_8888, true));
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  private class ScaleListener
      extends MyScaleGestureDetector.SimpleOnScaleGestureListener {
    @Override
    public boolean onScale(MyScaleGestureDetector detector) {
      // Each event's factor is applied to the current scale, and the result is clamped to
      // [0.5, 2], or up to the size set by setsize when that is larger. Two events of 1.1 give
      // a view scale of 1.1, then 1.21.
      mScaleFactor = getScaleX() * detector.getScaleFactor();
      mScaleFactor = Math.max(0.5f, Math.min(mScaleFactor, Math.max(2.0f, size)));
      setScaleX(mScaleFactor);
      setScaleY(mScaleFactor);
      // The panel gets the same scale that setsize gives it.
      panel.setSize(getScaleX());
      return true;
    }

    @Override
    public boolean onScaleBegin(MyScaleGestureDetector detector) {
      return super.onScaleBegin(detector);
    }

    @Override
    public void onScaleEnd(MyScaleGestureDetector detector) {
      super.onScaleEnd(detector);
    }
  }

  private MyScaleGestureDetector mScaleDetector;
  private float mScaleFactor = 1f;
  /**
   * Upper bound for pinch scaling whenever it is above 2; set by setsize.
   */
  float size = 1f;

  /**
   * Applies the scale directly, skipping the pinch clamp. setsize(3) lets a pinch reach 3, while
   * setsize(1) leaves the bound at 2.
   */
  public void setsize(float size) {
    this.size = size;
    setScaleX(size);
    setScaleY(size);
    panel.setSize(size);
    surfaceView.invalidate();
  }

  /**
   * Pan anchor in mapped coordinates, where 0,0 means no anchor. oldx and oldy hold the
   * translation left by the last gesture and serve as the base of the next pan.
   */
  float downX = 0;
  float downY = 0;
  private float oldx;
  private float oldy;

  boolean ismove = false;

  /**
   * Acts only when the touch misses the active sticker, or when no sticker is active, so dragging
   * a sticker does not move the view. The first pointer is mapped through the view matrix, which
   * includes its current scale and translation. Panning happens only on moves with two or more
   * pointers.
   */
  private void dotouch(MotionEvent event) {
    if (surfaceView.getImageTransformPanel().getSprite() == null ||
        !surfaceView.getImageTransformPanel()
            .getSprite()
            .containsPt(event.getX(), event.getY())) {
      if (event.getPointerCount() >= 2) {
        mScaleDetector.onTouchEvent(event);
        // When one of two fingers lifts, the anchor is cleared and the current translation becomes
        // the base, so the next two-finger move sets a new anchor instead of jumping.
        if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
          downX = 0;
          downY = 0;
          oldx = getTranslationX();
          oldy = getTranslationY();
        }
      }
      float[] pst = { event.getX(0), event.getY(0)};
      Matrix matrix = getMatrix();
      matrix.mapPoints(pst);

      if (event.getAction() == MotionEvent.ACTION_DOWN) {
        downX = pst[0];
        downY = pst[1];
        ismove = true;
      }

      if (event.getActionMasked() == MotionEvent.ACTION_UP
          || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
        ismove = false;
        downX = 0;
        downY = 0;
        oldx = getTranslationX();
        oldy = getTranslationY();
      }
      if (event.getPointerCount() >= 2) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
          if (ismove) {
            // The first move only records the anchor. With anchor (100,100), pointer at (130,90)
            // and base translation (20,0), the view is moved to (50,-10).
            if (downX == 0 && downY == 0) {
              downX = pst[0];
              downY = pst[1];
            } else {
              float tx = pst[0] - downX;
              float ty = pst[1] - downY;
              // A move is applied when either delta is non-zero, so purely horizontal or
              // vertical drags also pan.
              if (tx != 0 || ty != 0) {
                setTranslationX(oldx + tx);
                setTranslationY(oldy + ty);
              }
            }
          }
        }
      }
    }
  }

  /**
   * Logs the action's name through KLog unless it equals other; any other code is logged as a
   * number.
   */
  public static void LogAction(int action, int other) {
    if (action == other) {
      return;
    }
    if (action == MotionEvent.ACTION_DOWN) {
      KLog.e("ACTION_DOWN");
    } else if (action == MotionEvent.ACTION_MOVE) {
      KLog.e("ACTION_MOVE");
    } else if (action == MotionEvent.ACTION_POINTER_DOWN) {
      KLog.e("ACTION_POINTER_DOWN");
    } else if (action == MotionEvent.ACTION_POINTER_UP) {
      KLog.e("ACTION_POINTER_UP");
    } else if (action == MotionEvent.ACTION_UP) {
      KLog.e("ACTION_UP");
    } else if (action == MotionEvent.ACTION_CANCEL) {
      KLog.e("ACTION_CANCEL");
    } else {
      KLog.e(action);
    }
  }
}
