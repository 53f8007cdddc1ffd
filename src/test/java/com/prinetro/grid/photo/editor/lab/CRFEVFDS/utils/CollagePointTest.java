/*
 * Checks the free-style collage layouts kept by CollagePoint for every photo count from 1 to 12.
 */
package com.prinetro.grid.photo.editor.lab.CRFEVFDS.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CollagePointTest {

    @Test
    public void everyArrangementHasOnePlaceInsideTheSquarePerPhoto() {
        // init fills the tables that getsize and getCollagePoint read, so it must run before
        // either.
        CollagePoint.init();
        // A free-style collage takes 1 to 12 photos; the view picks a variant below getsize.
        for (int count = 1; count <= 12; count++) {
            // Counts are stored zero-based: three photos read index 2.
            int variants = CollagePoint.getsize(count - 1);
            assertTrue(variants > 0);
            for (int v = 0; v < variants; v++) {
                CollagePoint[] points = CollagePoint.getCollagePoint(count - 1, v);
                assertEquals(count, points.length);
                if (count == 1) {
                    // One-picture mode (Edit, Frame) shows the photo upright in every arrangement.
                    assertEquals(0f, points[0].getRotate(), 0f);
                }
                for (CollagePoint p : points) {
                    PointF pt = p.getPoint();
                    // Each centre lies in a 360 by 360 square, edges included, and each size is
                    // positive.
                    assertTrue(pt.x >= 0 && pt.x <= 360 && pt.y >= 0 && pt.y <= 360);
                    assertTrue(p.getSize() > 0);
                }
            }
        }
    }
}
