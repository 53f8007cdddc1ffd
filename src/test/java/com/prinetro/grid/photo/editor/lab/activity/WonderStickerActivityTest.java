/*
 * Drives the brush-sticker screen over a cell bitmap passed in through the static
 * `CallageImageDrawActivity.cropbitmap`. In the first test the screen starts `StickerImageBrush`
 * by itself. The picker's answer is faked by filling the static `StickerSwap` list and map and
 * then pausing and resuming the activity. OK must then write the stickered 200x100 picture to
 * `BitmapIoCache` under `CallageImageDrawActivity.cachename`. The second test feeds multi-pointer
 * events built by `touch` and expects the sticker view itself to be moved and scaled through its
 * translation and scale properties.
 */
package com.prinetro.grid.photo.editor.lab.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.newsticker.activity.StickerImageBrush;
import com.prinetro.grid.photo.editor.lab.newsticker.resources.manager.BrushAssetsManager;
import com.prinetro.grid.photo.editor.lab.newsticker.resources.res.StickerRes;
import com.prinetro.grid.photo.editor.lab.newsticker.type.BrushTypeEnum;
import com.prinetro.grid.photo.editor.lab.newsticker.util.StickerSwap;
import com.prinetro.grid.photo.editor.lab.storage.io.BitmapIoCache;
import com.prinetro.grid.photo.editor.lab.view.StickerImage.StickerImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Brush stickers over a collage cell: the screen opens the brush-sticker picker at once, puts the
 * picked sticker on the cell's picture, and OK stores the picture with the sticker under the
 * editor's cache name and returns RESULT_OK; OK without a sticker returns RESULT_CANCELED.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WonderStickerActivityTest {

    @Test
    public void pickedStickerIsDrawnOnTheCell() {
        Application app = RuntimeEnvironment.getApplication();
        Bitmap cell = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        cell.eraseColor(Color.GREEN);
        // The cell must be in the static before the activity is built, since building it runs the
        // whole setup.
        CallageImageDrawActivity.cropbitmap = cell;
        ActivityController<WonderStickerActivity> controller =
                Robolectric.buildActivity(WonderStickerActivity.class).setup();
        WonderStickerActivity activity = controller.get();
        // Runs main-looper work due within the next 600 ms; after that the picker launch must be
        // recorded on the shadow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(StickerImageBrush.class.getName(), picker.getComponent().getClassName());

        // The picker hands back one brush sticker.
        StickerRes res = (StickerRes) new BrushAssetsManager(app, BrushTypeEnum.MUSCLE1).getRes(0);
        // `stringList` holds the picked sticker names and `resMap` resolves each name to its
        // resource; both are replaced with fresh collections so nothing left from earlier runs
        // counts.
        StickerSwap.stringList = new ArrayList<>();
        StickerSwap.stringList.add(res.getName());
        StickerSwap.resMap = new HashMap<>();
        StickerSwap.resMap.put(res.getName(), res);
        // Pausing and resuming stands in for coming back from the picker, after the swap fields
        // already hold the pick.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        StickerImageView myimg = activity.findViewById(R.id.myimg);
        // Exactly one sticker must be on the canvas, matching the one name placed in the swap
        // list.
        assertEquals(1, myimg.getSurfaceView().getStickers().size());

        activity.findViewById(R.id.btn_addok).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result is read back from the cache under the editor's name, not from the activity's
        // result intent.
        Bitmap result = BitmapIoCache.getBitmapFromRGB(CallageImageDrawActivity.cachename);
        assertEquals(200, result.getWidth());
        assertEquals(100, result.getHeight());
        // The corner must keep the cell's green, which shows the sticker is drawn over the
        // picture, not in place of it.
        assertEquals(Color.GREEN, result.getPixel(2, 2));
        // Counts every pixel of the 200x100 result (20,000 in total) that is no longer green. More
        // than 100 of them shows the sticker was painted in.
        int changed = 0;
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 100; y++) {
                if (result.getPixel(x, y) != Color.GREEN) {
                    changed++;
                }
            }
        }
        assertTrue("no sticker pixels", changed > 100);

        // A second screen gets OK right after setup, with no picker round trip, and must finish
        // with `RESULT_CANCELED`.
        WonderStickerActivity empty = Robolectric.buildActivity(WonderStickerActivity.class).setup().get();
        empty.findViewById(R.id.btn_addok).performClick();
        assertTrue(empty.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(empty).getResultCode());
    }

    /**
     * Builds one `MotionEvent` from x,y pairs, one pointer per pair, with pointer ids equal to
     * their index and finger as the tool type. The action may carry a pointer index shifted into
     * its high bits. The event is recycled once it has been dispatched.
     */
    private static void touch(View view, int action, float... xy) {
        // Integer division drops any odd trailing value, so `touch(v, a, 1, 2, 3)` makes a single
        // pointer at (1,2).
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        MotionEvent event = MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void twoFingersMoveAndZoomThePicture() {
        Bitmap cell = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        cell.eraseColor(Color.GREEN);
        CallageImageDrawActivity.cropbitmap = cell;
        WonderStickerActivity activity = Robolectric.buildActivity(WonderStickerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        StickerImageView myimg = activity.findViewById(R.id.myimg);
        // the sticker canvas keeps the very first touch to itself
        touch(myimg, MotionEvent.ACTION_DOWN, 100, 100);
        touch(myimg, MotionEvent.ACTION_UP, 100, 100);

        // a sideways two-finger drag
        touch(myimg, MotionEvent.ACTION_DOWN, 100, 100);
        // Index 1 shifted into the action marks the second finger going down at (200,100), 100 px
        // to the right of the first.
        touch(myimg, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100);
        // Both fingers move 30 px to the right and stay 100 px apart, so the view must shift by 30
        // in x, 0 in y, and not scale.
        touch(myimg, MotionEvent.ACTION_MOVE, 130, 100, 230, 100);
        assertEquals(30, myimg.getTranslationX(), 0.5);
        assertEquals(0, myimg.getTranslationY(), 0.5);
        // Lifts pointer 1, then pointer 0, ending the drag before the pinch starts.
        touch(myimg, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 130, 100, 230, 100);
        touch(myimg, MotionEvent.ACTION_UP, 130, 100);

        // four spreads of 1.1 each give 1.1^4 = 1.46
        touch(myimg, MotionEvent.ACTION_DOWN, 100, 100);
        touch(myimg, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100);
        // The span starts at the 100 px between the fingers. Each move widens it by 1.1 over the
        // last: 110, 121, 133.1, then 146.41.
        float span = 100;
        for (int i = 0; i < 4; i++) {
            span *= 1.1f;
            touch(myimg, MotionEvent.ACTION_MOVE, 100, 100, 100 + span, 100);
        }
        // A 0.02 tolerance covers float rounding across the four multiplied steps.
        assertEquals(1.46f, myimg.getScaleX(), 0.02f);
        assertEquals(1.46f, myimg.getScaleY(), 0.02f);
    }
}
