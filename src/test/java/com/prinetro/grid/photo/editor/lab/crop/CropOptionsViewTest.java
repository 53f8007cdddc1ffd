/*
 * Drives the crop option strips as a user would and then applies one picked shape. tapAll builds a
 * CropOptionsView for ratios or for shapes and places it in a FrameLayout inside a live activity.
 * It registers a listener that records every item handed back, then clicks each child row in turn,
 * so the returned list follows the strip's order. The test checks the counts and the end items of
 * both lists. It then feeds the second shape's path and ratio to a ShapeCropImageView in DIY mode
 * and checks that the cut of a red 200x100 picture is square, clear in the corner and red inside.
 */
package com.prinetro.grid.photo.editor.lab.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.prinetro.grid.photo.editor.lab.listeners.ResourceClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The ratio and shape lists show CropManager's items and hand the tapped one on; a shape item
 * cuts the picture to its mask.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropOptionsViewTest {

    /**
     * One item is recorded per child clicked, in child order, so the list's size equals the number
     * of rows the view built.
     */
    private static List<CropItem> tapAll(Activity activity, boolean shapes) {
        CropOptionsView view = new CropOptionsView(activity, shapes);
        FrameLayout parent = new FrameLayout(activity);
        parent.addView(view, new FrameLayout.LayoutParams(2000, 200));
        activity.setContentView(parent);
        final List<CropItem> picked = new ArrayList<>();
        view.setSettingItem(new ResourceClickListener() {
            @Override
            public void OnItemClick(CropItem item) {
                picked.add(item);
            }
        });
        // Lets posted main-looper work finish before the children are counted and clicked.
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < view.getChildCount(); i++) {
            View row = view.getChildAt(i);
            row.performClick();
        }
        return picked;
    }

    @Test
    public void listsHandTheTappedItemOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<CropItem> ratios = tapAll(activity, false);
        // Seven ratio rows: the first has x 0 and the last is 16 by 9.
        assertEquals(7, ratios.size());
        assertEquals(0, ratios.get(0).getX());
        assertEquals(16, ratios.get(6).getX());
        assertEquals(9, ratios.get(6).getY());

        List<CropItem> shapes = tapAll(activity, true);
        assertEquals(3, shapes.size());
        assertEquals(1, shapes.get(0).getCroptype());

        // As the one-picture crop screen applies a shape item.
        CropItem heart = shapes.get(1);
        assertNotNull(heart.getPath());
        ShapeCropImageView crop = new ShapeCropImageView(activity);
        Bitmap picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        crop.setImageBitmap(picture);
        crop.setpathname(heart.getPath());
        // The shape's own x and y set the frame ratio; the 100x100 result asserted below is the
        // largest square that fits in the 200x100 picture.
        crop.setCropMode(ShapeCropImageView.CropMode.DIY, heart.getX(), heart.getY());
        Bitmap out = crop.getCroppedBitmap();
        assertEquals(100, out.getWidth());
        assertEquals(100, out.getHeight());
        // Pixel (2, 2) lies outside the shape's mask and comes out fully transparent, while (50,
        // 55) lies inside and keeps the picture's red.
        assertEquals(0, Color.alpha(out.getPixel(2, 2)));
        assertEquals(Color.RED, out.getPixel(50, 55));
    }
}
