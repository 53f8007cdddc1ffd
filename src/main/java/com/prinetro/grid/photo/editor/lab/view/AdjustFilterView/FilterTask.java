/*
 * Runs adjust on a new worker thread. adjust copies the source into a mutable ARGB picture, reads
 * its pixels into one int array, passes that array through one pixel routine for each changed list
 * item, and writes the array back. The list index alone picks the routine. Each routine clamps
 * every channel to 0..255 and keeps alpha, so the order of the items affects the result. The
 * handler then delivers the outcome, and changebit and hide run on the handler's thread.
 */
package com.prinetro.grid.photo.editor.lab.view.AdjustFilterView;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.prinetro.grid.photo.editor.lab.base_libs.Bean_Myadjust;
import com.prinetro.grid.photo.editor.lab.newsticker.instafilter.lib.filter.gpu.GPUFilterType;

import java.util.ArrayList;

/**
 * Applies the adjust list to a picture on the CPU, off the main thread, and hands the result to
 * the dialog (changebit, then hide) on the main thread. The list's order: 0 brightness,
 * 1 contrast, 2 warmth, 3 saturation, 4 colour (the R/G/B group itself), 5 highlights, 6 sharpen,
 * 7 vignette, 8 red, 9 green, 10 blue. Two-sided items run -100..100, the others 0..100; an item
 * at -1 (never touched) or at its start value is left out. The source picture is not changed.
 */
public class FilterTask {
    public static final int BRIGHTNESS = 0;
    public static final int CONTRAST = 1;
    public static final int WARMTH = 2;
    public static final int SATURATION = 3;
    public static final int HIGHLIGHTS = 5;
    public static final int SHARPEN = 6;
    public static final int VIGNETTE = 7;
    public static final int RED = 8;
    public static final int GREEN = 9;
    public static final int BLUE = 10;

    private GPUFilterType type;
    private ArrayList<Bean_Myadjust> list;
    private Context context;
    private Handler handler;
    private Bitmap src;
    private ProcessDialog dialog;
    private int filterProgress;

    public FilterTask(GPUFilterType type, ArrayList<Bean_Myadjust> list, Context context, Handler handler,
                      Bitmap src, ProcessDialog dialog, int filterProgress) {
        this.type = type;
        this.list = list;
        this.context = context;
        // Without a handler, results are posted to the main thread.
        this.handler = handler != null ? handler : new Handler(Looper.getMainLooper());
        this.src = src;
        this.dialog = dialog;
        this.filterProgress = filterProgress;
    }

    public void execute() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap result = null;
                // Any failure, including running out of memory on a large picture, leaves result
                // null.
                try {
                    result = adjust(src, list);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                final Bitmap out = result;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // changebit is only called with a picture, but hide runs even when
                        // adjusting failed, so the busy dialog is dismissed.
                        if (dialog != null) {
                            if (out != null) {
                                dialog.changebit(out, type, filterProgress, list);
                            }
                            dialog.hide();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * A new ARGB_8888 picture: src with every changed item of the list applied, in list order.
     * Null for a missing or recycled src.
     */
    public static Bitmap adjust(Bitmap src, ArrayList<Bean_Myadjust> list) {
        if (src == null || src.isRecycled()) {
            return null;
        }
        // The copy is mutable so the adjusted pixels can be written back into it.
        Bitmap out = src.copy(Bitmap.Config.ARGB_8888, true);
        if (list == null) {
            return out;
        }
        int w = out.getWidth();
        int h = out.getHeight();
        int[] pix = new int[w * h];
        out.getPixels(pix, 0, w, 0, 0, w, h);
        for (int i = 0; i < list.size(); i++) {
            Bean_Myadjust item = list.get(i);
            // Skips missing items, untouched ones (-1) and those at their start value, so a list
            // with no changes returns a plain copy.
            if (item == null || item.getProgress() == -1 || item.getProgress() == item.getChushi()) {
                continue;
            }
            // Brightness at progress 50 gives v 0.5 and adds 40 to each channel; at -100 it
            // subtracts 80.
            float v = item.getProgress() / 100f;
            switch (i) {
                case BRIGHTNESS:
                    offset(pix, 80 * v, 80 * v, 80 * v);
                    break;
                case CONTRAST:
                    // f runs 0..2: at -100 every channel becomes 128, and at 100 each channel's
                    // distance from 128 doubles.
                    contrast(pix, 1f + v);
                    break;
                case WARMTH:
                    // Warmth raises red and lowers blue by the same step, up to 30.
                    offset(pix, 30 * v, 0, -30 * v);
                    break;
                case SATURATION:
                    // s 0 turns each pixel into its luma grey; s 2 doubles its distance from that
                    // grey.
                    saturation(pix, 1f + v);
                    break;
                case HIGHLIGHTS:
                    highlights(pix, v);
                    break;
                case SHARPEN:
                    // sharpen writes into a new array while reading the unchanged one, so pix is
                    // replaced.
                    pix = sharpen(pix, w, h, v);
                    break;
                case VIGNETTE:
                    vignette(pix, w, h, v);
                    break;
                case RED:
                    offset(pix, 100 * v, 0, 0);
                    break;
                case GREEN:
                    offset(pix, 0, 100 * v, 0);
                    break;
                case BLUE:
                    offset(pix, 0, 0, 100 * v);
                    break;
                default:
                    break;
            }
        }
        out.setPixels(pix, 0, w, 0, 0, w, h);
        return out;
    }

    private static int clamp(float c) {
        // 300.4 gives 255, -3 gives 0 and 12.5 gives 13.
        return c < 0 ? 0 : (c > 255 ? 255 : Math.round(c));
    }

    private static int argb(int a, float r, float g, float b) {
        // The clamped channels fit in 8 bits, so the four fields don't overlap.
        return (a << 24) | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
    }

    private static void offset(int[] pix, float dr, float dg, float db) {
        for (int i = 0; i < pix.length; i++) {
            int c = pix[i];
            // The unsigned shift keeps alpha in 0..255; & 0xff isolates each colour byte.
            pix[i] = argb(c >>> 24, ((c >> 16) & 0xff) + dr, ((c >> 8) & 0xff) + dg, (c & 0xff) + db);
        }
    }

    private static void contrast(int[] pix, float f) {
        for (int i = 0; i < pix.length; i++) {
            int c = pix[i];
            pix[i] = argb(c >>> 24, (((c >> 16) & 0xff) - 128) * f + 128,
                    (((c >> 8) & 0xff) - 128) * f + 128, ((c & 0xff) - 128) * f + 128);
        }
    }

    private static void saturation(int[] pix, float s) {
        for (int i = 0; i < pix.length; i++) {
            int c = pix[i];
            float r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
            // Luma from the 0.299/0.587/0.114 weights; each channel is scaled about it.
            float l = 0.299f * r + 0.587f * g + 0.114f * b;
            pix[i] = argb(c >>> 24, l + (r - l) * s, l + (g - l) * s, l + (b - l) * s);
        }
    }

    /**
     * Lightens (v > 0) or darkens (v < 0) the bright parts only, more the brighter they are.
     */
    private static void highlights(int[] pix, float v) {
        for (int i = 0; i < pix.length; i++) {
            int c = pix[i];
            float r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
            float l = 0.299f * r + 0.587f * g + 0.114f * b;
            // Pixels at or below middle luma are left alone.
            if (l <= 128) {
                continue;
            }
            // At v 1, luma 255 gains 80 and luma 191.5 gains 40.
            float d = 80 * v * (l - 128) / 127f;
            pix[i] = argb(c >>> 24, r + d, g + d, b + d);
        }
    }

    /**
     * Unsharp mask with the 4 neighbours: each colour moves away from their average by the
     * amount.
     */
    private static int[] sharpen(int[] pix, int w, int h, float amount) {
        int[] out = new int[pix.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = pix[y * w + x];
                // At the edges, indices are clamped so a missing neighbour is replaced by the
                // pixel itself or the nearest edge pixel.
                int l = pix[y * w + Math.max(0, x - 1)];
                int r = pix[y * w + Math.min(w - 1, x + 1)];
                int t = pix[Math.max(0, y - 1) * w + x];
                int b = pix[Math.min(h - 1, y + 1) * w + x];
                float[] ch = new float[3];
                for (int k = 0; k < 3; k++) {
                    int shift = 16 - 8 * k;
                    float self = (c >> shift) & 0xff;
                    float avg = (((l >> shift) & 0xff) + ((r >> shift) & 0xff) + ((t >> shift) & 0xff)
                            + ((b >> shift) & 0xff)) / 4f;
                    // With self 100, neighbour average 80 and amount 0.5: 100 + 20 * 2 * 0.5 =
                    // 120.
                    ch[k] = self + (self - avg) * 2f * amount;
                }
                out[y * w + x] = argb(c >>> 24, ch[0], ch[1], ch[2]);
            }
        }
        return out;
    }

    /**
     * Darkens towards the corners: nothing in the middle, by the amount at the corners.
     */
    private static void vignette(int[] pix, int w, int h, float amount) {
        float cx = (w - 1) / 2f;
        float cy = (h - 1) / 2f;
        // Squared distance from the centre to a corner; it scales d to 0 at the centre and 1 at
        // the corners.
        float max = cx * cx + cy * cy;
        // In a 1x1 picture the only pixel is the centre, and the division below would be by zero.
        if (max == 0) {
            return;
        }
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                float d = ((x - cx) * (x - cx) + (y - cy) * (y - cy)) / max;
                // At amount 0.5 the corners are halved, and a pixel halfway out along a diagonal
                // (d 0.25) keeps 0.875.
                float f = 1f - amount * d;
                int c = pix[y * w + x];
                pix[y * w + x] = argb(c >>> 24, ((c >> 16) & 0xff) * f, ((c >> 8) & 0xff) * f, (c & 0xff) * f);
            }
        }
    }
}
