/*
 * Checks CollageCheck.isBan with two template numbers banned for their photo count and two that
 * are allowed.
 */
package com.prinetro.grid.photo.editor.lab.newsticker.collagelib;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CollageCheckTest {
    @Test
    public void bansOnlyTheListedTemplatesOfEachPhotoCount() {
        assertTrue(CollageCheck.isBan(2, 5));
        assertTrue(CollageCheck.isBan(10, 220));
        assertFalse(CollageCheck.isBan(2, 3));
        assertFalse(CollageCheck.isBan(6, 1));
    }
}
