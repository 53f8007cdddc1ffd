/*
 * Lets the user paint pen or mosaic strokes over a picture and returns the painted result.
 * onCreate reads the DoodleParams and decodes the picture within a bound set by the screen. It
 * then builds a DoodleView and wires the tool buttons, which flip the view's mMosaic flag; the
 * next finger-down copies that flag into its stroke. The view stores every stroke in picture
 * pixels by mapping touches through the inverse of its picture-to-view matrix, so onDraw and
 * getResultBitmap replay one stroke list through different transforms. Save passes getResultBitmap
 * to ClipImageActivity.saveJpeg and reports either the path or RESULT_ERROR.
 */
package com.prinetro.grid.photo.editor.lab.activitylongimage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.activitylongimage.doodle.DoodleParams;
import com.prinetro.grid.photo.editor.lab.activitylongimage.util.ImageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Doodle / mosaic screen of the long-image editors. Started with a DoodleParams (picture path,
 * pen colour and size in dp, full screen, two-finger zoom). One finger paints with the pen or
 * covers with a mosaic; Undo takes back the last stroke. Save writes the painted picture as a
 * JPEG into the app's pictures folder and returns RESULT_OK with its path in "key_image_path";
 * a picture that cannot be read or written returns RESULT_ERROR (-111).
 */
public class DoodleDrawPicActivity extends AppCompatActivity {

    /**
     * Intent extra key under which startActivityForResult stores the DoodleParams and from which
     * onCreate reads them back.
     */
    public static final String KEY_PARAMS = "key_doodle_params";
    public static final String KEY_IMAGE_PATH = "key_image_path";
    public static final int RESULT_ERROR = -111;

    private DoodleParams mDoodleParams;
    private DoodleView mDoodleView;
    private TextView tv_doodle_pen, tv_doodle_mosaic;

    /**
     * requestCode is passed through unchanged, so the caller matches the result in its own
     * onActivityResult.
     */
    public static void startActivityForResult(Activity activity, DoodleParams params, int requestCode) {
        Intent intent = new Intent(activity, DoodleDrawPicActivity.class);
        intent.putExtra(KEY_PARAMS, params);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDoodleParams = getIntent().getParcelableExtra(KEY_PARAMS);
        // Missing params or a null picture path end the screen at once with RESULT_ERROR, before
        // any layout is set.
        if (mDoodleParams == null || mDoodleParams.mImagePath == null) {
            setResult(RESULT_ERROR);
            finish();
            return;
        }
        if (mDoodleParams.mIsFullScreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_doodle_draw_pic);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Both decode bounds are the longer screen side; on a 1080x2340 screen that is 2340 by
        // 2340 whatever the orientation.
        int side = Math.max(dm.widthPixels, dm.heightPixels);
        Bitmap bitmap = ImageUtil.getImageBitmap(mDoodleParams.mImagePath, side, side);
        if (bitmap == null) {
            setResult(RESULT_ERROR);
            finish();
            return;
        }
        // The pen size in DoodleParams is in dp and becomes screen pixels here: 6 dp at density 3
        // gives 18 px. The view later maps that width into picture pixels.
        mDoodleView = new DoodleView(this, bitmap, mDoodleParams.mPaintColor,
                mDoodleParams.mPaintUnitSize * dm.density, mDoodleParams.mSupportScaleItem);
        FrameLayout fl_doodle = findViewById(R.id.fl_doodle);
        // The view fills the frame; its onSizeChanged builds the fit matrix once it has a size.
        fl_doodle.addView(mDoodleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        tv_doodle_pen = findViewById(R.id.tv_doodle_pen);
        tv_doodle_mosaic = findViewById(R.id.tv_doodle_mosaic);
        tv_doodle_pen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the flag changes here, so strokes already drawn keep their own kind and the
                // next finger-down reads the new one.
                mDoodleView.mMosaic = false;
                tv_doodle_pen.setTextColor(Color.parseColor("#FFFF4081"));
                tv_doodle_mosaic.setTextColor(Color.WHITE);
            }
        });
        tv_doodle_mosaic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDoodleView.mMosaic = true;
                tv_doodle_mosaic.setTextColor(Color.parseColor("#FFFF4081"));
                tv_doodle_pen.setTextColor(Color.WHITE);
            }
        });
        findViewById(R.id.tv_doodle_undo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDoodleView.undo();
            }
        });
        findViewById(R.id.rl_doodle_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        findViewById(R.id.rl_doodle_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // saveJpeg gives null when the JPEG cannot be written, which leaves path null and
                // returns RESULT_ERROR; the screen finishes in both cases.
                File file = ClipImageActivity.saveJpeg(mDoodleView.getResultBitmap(), "doodle");
                String path = file == null ? null : file.getAbsolutePath();
                if (path == null) {
                    setResult(RESULT_ERROR);
                } else {
                    setResult(RESULT_OK, new Intent().putExtra(KEY_IMAGE_PATH, path));
                }
                finish();
            }
        });
    }

    /**
     * Shows the picture fitted in the view (two fingers zoom and move it when allowed) and keeps
     * the strokes in the picture's pixels, so they can be drawn again at full size on save.
     */
    static class DoodleView extends View {

        /**
         * One finger stroke, kept in picture pixels. Its width is fixed at finger-down, and
         * lastX/lastY hold the previous touch point, which becomes the control point of the next
         * curve segment.
         */
        private static class Stroke {
            Path path = new Path();
            boolean mosaic;
            float width;
            float lastX, lastY;
        }

        private Bitmap mBitmap;
        /**
         * Built on the first mosaic stroke that is drawn and then reused; the same bitmap backs
         * the shader on mMosaicPaint.
         */
        private Bitmap mMosaicBitmap;
        private int mColor;
        private float mPenPx;
        private boolean mSupportScale;
        boolean mMosaic = false;
        /**
         * Strokes are drawn in list order, and undo removes from the end.
         */
        private List<Stroke> mStrokes = new ArrayList<>();
        /**
         * The stroke under the finger, which is also already in mStrokes; it is null between
         * gestures and once a zoom begins.
         */
        private Stroke mCurrent;
        // picture -> view: fit matrix followed by the user's zoom
        private Matrix mMatrix = new Matrix();
        /**
         * Zoom and move in view coordinates, applied after the fit; it stays identity until two
         * fingers move.
         */
        private Matrix mUserMatrix = new Matrix();
        /**
         * View to picture, recomputed together with mMatrix so that touch points map back into
         * picture pixels.
         */
        private Matrix mInverse = new Matrix();
        private boolean mZooming = false;
        /**
         * Finger distance and midpoint at the moment the second finger landed. Each move rebuilds
         * mUserMatrix from these and mStartUserMatrix, so the scale is measured against the start
         * of the pinch, not against the previous event.
         */
        private float mStartDistance, mStartMidX, mStartMidY;
        private Matrix mStartUserMatrix = new Matrix();
        private Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        private Paint mPenPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private Paint mMosaicPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        DoodleView(Context context, Bitmap bitmap, int color, float penPx, boolean supportScale) {
            super(context);
            mBitmap = bitmap;
            mColor = color;
            mPenPx = penPx;
            mSupportScale = supportScale;
            // Round caps and joins on both paints make the tiny segment added at finger-down show
            // as a dot, and let segments meet without corners.
            for (Paint p : new Paint[]{mPenPaint, mMosaicPaint}) {
                p.setStyle(Paint.Style.STROKE);
                p.setStrokeCap(Paint.Cap.ROUND);
                p.setStrokeJoin(Paint.Join.ROUND);
            }
            // Only the pen gets a colour; the mosaic paint takes its pixels from its shader
            // instead.
            mPenPaint.setColor(mColor);
        }

        // The picture reduced to blocks (about 40 across the longer side), drawn through the mosaic strokes
        private Bitmap getMosaicBitmap() {
            // Example: for a 2000x1500 picture, block = max(2, 2000/40) = 50. The picture shrinks
            // to 40x30 and is scaled back up without filtering, so each small pixel becomes a
            // 50x50 square.
            if (mMosaicBitmap == null) {
                // The floor of 2 matters for pictures under 80 px on the long side: without it a
                // 60 px side would give block 1 (no visible mosaic), and a side under 40 would
                // give 0 and divide by zero below.
                int block = Math.max(2, Math.max(mBitmap.getWidth(), mBitmap.getHeight()) / 40);
                // Math.max(1, ...) keeps the small bitmap at least one pixel wide when a side is
                // shorter than one block.
                int w = Math.max(1, mBitmap.getWidth() / block);
                int h = Math.max(1, mBitmap.getHeight() / block);
                Bitmap small = Bitmap.createScaledBitmap(mBitmap, w, h, false);
                mMosaicBitmap = Bitmap.createScaledBitmap(small, mBitmap.getWidth(), mBitmap.getHeight(), false);
                // The mosaic has the picture's own size, and strokes are drawn in picture
                // coordinates under the same canvas transform, so the blocks line up with the
                // picture beneath both on screen and in the saved result.
                mMosaicPaint.setShader(new BitmapShader(mMosaicBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            }
            return mMosaicBitmap;
        }

        private void updateMatrix() {
            // CENTER scales the picture evenly to the largest size that fits and centres it. For
            // example, a 2000x1000 picture in a 1000x1600 view gets scale 0.5 and moves down by
            // (1600-500)/2 = 550. The user zoom is then applied on top in view pixels, and the
            // inverse is kept in step.
            mMatrix.setRectToRect(new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
            mMatrix.postConcat(mUserMatrix);
            mMatrix.invert(mInverse);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // The fit needs the view's real size, which is zero before the first layout.
            updateMatrix();
        }

        void undo() {
            // Undo on an empty list does nothing.
            if (!mStrokes.isEmpty()) {
                mStrokes.remove(mStrokes.size() - 1);
                invalidate();
            }
        }

        private void drawStrokes(Canvas canvas) {
            for (Stroke s : mStrokes) {
                Paint paint;
                if (s.mosaic) {
                    // Called only for its side effect: it creates the mosaic bitmap and sets the
                    // shader before the first mosaic stroke is painted.
                    getMosaicBitmap();
                    paint = mMosaicPaint;
                } else {
                    paint = mPenPaint;
                }
                // The shared paints take each stroke's own width, because strokes made at
                // different zoom levels hold different picture-pixel widths.
                paint.setStrokeWidth(s.width);
                canvas.drawPath(s.path, paint);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.save();
            // From here on the canvas works in picture pixels, which matches how the strokes are
            // stored.
            canvas.concat(mMatrix);
            canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
            drawStrokes(canvas);
            canvas.restore();
        }

        /**
         * The picture at its own size with every stroke on it.
         */
        Bitmap getResultBitmap() {
            // The result has the picture's own size whatever the zoom, and strokes are drawn
            // without any transform because they are already in picture pixels.
            Bitmap out = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(out);
            // The white fill shows under any transparent part of the picture, since JPEG has no
            // alpha channel.
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
            drawStrokes(canvas);
            return out;
        }

        private float[] toPicture(float x, float y) {
            float[] p = {x, y};
            mInverse.mapPoints(p);
            return p;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN: {
                    float[] p = toPicture(event.getX(), event.getY());
                    mCurrent = new Stroke();
                    mCurrent.mosaic = mMosaic;
                    // the pen keeps its size on screen; the mosaic brush is four pens wide
                    float px = mMosaic ? mPenPx * 4 : mPenPx;
                    // mapRadius turns the on-screen width into picture pixels. With fit scale 0.5
                    // and no zoom, 18 screen px become 36 picture px; a stroke made while zoomed
                    // in ends up thinner on the picture.
                    mCurrent.width = mInverse.mapRadius(px);
                    mCurrent.path.moveTo(p[0], p[1]);
                    // A 0.1 px segment lets a tap without movement still paint a round dot.
                    mCurrent.path.lineTo(p[0] + 0.1f, p[1]);
                    mCurrent.lastX = p[0];
                    mCurrent.lastY = p[1];
                    // The stroke is added at finger-down so that it is drawn live while the finger
                    // moves.
                    mStrokes.add(mCurrent);
                    invalidate();
                    return true;
                }
                case MotionEvent.ACTION_POINTER_DOWN:
                    // With zoom off, or for a third finger, the event is taken but ignored, and
                    // the current stroke goes on.
                    if (mSupportScale && event.getPointerCount() == 2) {
                        // a second finger turns the gesture into zoom/move; its stroke is dropped
                        if (mCurrent != null) {
                            mStrokes.remove(mCurrent);
                            mCurrent = null;
                        }
                        mZooming = true;
                        mStartDistance = distance(event);
                        mStartMidX = (event.getX(0) + event.getX(1)) / 2;
                        mStartMidY = (event.getY(0) + event.getY(1)) / 2;
                        mStartUserMatrix.set(mUserMatrix);
                        invalidate();
                    }
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // Once a zoom has begun mCurrent is null, so if only one finger is left
                    // nothing more is drawn until every finger lifts and ACTION_UP clears
                    // mZooming.
                    if (mZooming && event.getPointerCount() >= 2) {
                        float midX = (event.getX(0) + event.getX(1)) / 2;
                        float midY = (event.getY(0) + event.getY(1)) / 2;
                        // Example: fingers 200 px apart at the start and 300 px now give scale 1.5
                        // about the starting midpoint, and the midpoint's movement is then added
                        // as a shift. A zero starting distance keeps the scale at 1.
                        float scale = mStartDistance > 0 ? distance(event) / mStartDistance : 1;
                        mUserMatrix.set(mStartUserMatrix);
                        mUserMatrix.postScale(scale, scale, mStartMidX, mStartMidY);
                        mUserMatrix.postTranslate(midX - mStartMidX, midY - mStartMidY);
                        updateMatrix();
                        invalidate();
                    } else if (mCurrent != null) {
                        float[] p = toPicture(event.getX(), event.getY());
                        // Each segment is a curve whose control point is the previous touch and
                        // whose end is halfway to the new one: from last (10,10) to new (20,10),
                        // the curve ends at (15,10). The curves always lag half a step behind the
                        // finger.
                        mCurrent.path.quadTo(mCurrent.lastX, mCurrent.lastY,
                                (p[0] + mCurrent.lastX) / 2, (p[1] + mCurrent.lastY) / 2);
                        mCurrent.lastX = p[0];
                        mCurrent.lastY = p[1];
                        invalidate();
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (mCurrent != null) {
                        // Closes the half step the midpoint curves leave behind, so the stroke
                        // ends where the finger lifted.
                        mCurrent.path.lineTo(mCurrent.lastX, mCurrent.lastY);
                    }
                    mCurrent = null;
                    mZooming = false;
                    invalidate();
                    return true;
            }
            return super.onTouchEvent(event);
        }

        /**
         * Reads only the first two pointers; every caller first checks that at least two are down.
         */
        private static float distance(MotionEvent event) {
            float dx = event.getX(0) - event.getX(1);
            float dy = event.getY(0) - event.getY(1);
            return (float) Math.sqrt(dx * dx + dy * dy);
        }
    }
}
