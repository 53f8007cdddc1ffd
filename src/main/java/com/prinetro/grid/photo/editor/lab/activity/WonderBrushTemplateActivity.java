package com.prinetro.grid.photo.editor.lab.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;

import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.stickers.core.BrushSticker;
import com.prinetro.grid.photo.editor.lab.view.StickerImage.StickerImageView;

/**
 * Brush screen (request 1111). Shows CallageImageDrawActivity.brushBitmap dimmed; the user brushes
 * over the parts to keep, which are copied from the picture onto an empty layer through a
 * BrushSticker. OK puts the painted part, cut to its bounds, in the static result and returns
 * RESULT_OK with its top-left (topx, topy) and the picture size (allx, ally), all in picture
 * pixels. Nothing painted, or cancel, returns RESULT_CANCELED.
 */
public class WonderBrushTemplateActivity extends TemplateCallageFragmentActivityUtils {

    public static Bitmap result = null;

    private StickerImageView myimg;
    private BrushSticker brushSticker;
    private Bitmap source;

    /**
     * A BrushSticker whose strokes copy the picture (its oldbit) onto an empty base bitmap,
     * instead of onto the picture itself.
     */
    private static class LayerBrushSticker extends BrushSticker {
        LayerBrushSticker(int width, Bitmap picture) {
            super(width);
            setBitmap(picture);
            bitmap = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(),
                    Bitmap.Config.ARGB_8888);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brush_template);
        source = CallageImageDrawActivity.brushBitmap;
        if (source == null || source.isRecycled()) {
            finish();
            return;
        }
        myimg = (StickerImageView) findViewById(R.id.brush_img);
        findViewById(R.id.brush_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        findViewById(R.id.brush_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                brushok();
            }
        });
        myimg.setOnstickerchange(new StickerImageView.Onstickerchange() {
            @Override
            public void issel() {
            }

            @Override
            public void nosel() {
            }
        });
        // The picture is shown at 40% over black, so the brushed parts stand out at full strength.
        Bitmap dim = Bitmap.createBitmap(source.getWidth(), source.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dim);
        canvas.drawColor(Color.BLACK);
        Paint paint = new Paint();
        paint.setAlpha(100);
        canvas.drawBitmap(source, 0, 0, paint);
        // Leaves 120 dp of the screen height for the top bar and the hint.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        myimg.setbackImage(dim, dm.widthPixels, dm.heightPixels - (int) (120 * dm.density));
        // The layer is added once the view has its size, so it can be scaled to cover it.
        myimg.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (myimg.getWidth() > 0) {
                            myimg.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            addlayer();
                        }
                    }
                });
    }

    private void addlayer() {
        if (brushSticker != null) {
            return;
        }
        brushSticker = new LayerBrushSticker(myimg.getWidth(), source);
        brushSticker.setClearwidth(200, getResources().getDisplayMetrics().density);
        brushSticker.setAlpha_paint(100);
        brushSticker.setBtShow(new BrushSticker.BtShow() {
            @Override
            public void btshow(boolean red, boolean go) {
            }
        });
        // Scaled about its centre to the view's width, then moved so its corner sits at 0,0.
        float scale = myimg.getWidth() / (float) source.getWidth();
        Matrix rotate = new Matrix();
        Matrix pan = new Matrix();
        pan.postTranslate(source.getWidth() / 2f * (scale - 1), source.getHeight() / 2f * (scale - 1));
        Matrix scaleMatrix = new Matrix();
        scaleMatrix.postScale(scale, scale);
        myimg.getSurfaceView().addSticker(brushSticker, rotate, pan, scaleMatrix);
        myimg.getSurfaceView().onShow();
        // Until the first stroke the sticker still shows the picture; an empty stroke rebuilds
        // it from the empty base.
        brushSticker.resetinvert();
        brushSticker.addFirstPoint(-1, -1);
        brushSticker.pathover();
        brushSticker.drawpathbitmap();
        myimg.setisbrush(true);
        myimg.getSurfaceView().invalidate();
    }

    /**
     * Bakes the strokes into the layer and cuts it to the bounds of its painted pixels.
     */
    private void brushok() {
        if (brushSticker == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        brushSticker.drawpathbitmap();
        Bitmap layer = brushSticker.getBitmap();
        int width = layer.getWidth();
        int height = layer.getHeight();
        int[] pixels = new int[width * height];
        layer.getPixels(pixels, 0, width, 0, 0, width, height);
        int left = width, top = height, right = -1, bottom = -1;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (Color.alpha(pixels[y * width + x]) != 0) {
                    if (x < left) left = x;
                    if (x > right) right = x;
                    if (y < top) top = y;
                    if (y > bottom) bottom = y;
                }
            }
        }
        if (right < 0) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        result = Bitmap.createBitmap(layer, left, top, right - left + 1, bottom - top + 1);
        Intent intent = new Intent();
        intent.putExtra("topx", (float) left);
        intent.putExtra("topy", (float) top);
        intent.putExtra("allx", (float) width);
        intent.putExtra("ally", (float) height);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        if (brushSticker != null) {
            brushSticker.destory();
        }
        super.onDestroy();
    }
}
