/*
 * Loads the three-photo templates from the shared manager, checks each one's name, asset path and
 * photo count against its list position, and checks that lookups by name return the listed objects
 * or nothing.
 */
package com.prinetro.grid.photo.editor.lab.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The template list per photo count comes from the assets puzzle/n/k.json, in k order, with each
 * template's JSON read; a template is found again by its name.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutPuzzleManageTest {

    @Test
    public void templatesPerPhotoCountAndByName() {
        LayoutPuzzleManage manage = LayoutPuzzleManage.getSingletManager(RuntimeEnvironment.getApplication());
        List<PuzzleRes> three = manage.getPuzzleRess(3);
        assertTrue(three.size() >= 2);
        // Index i holds template k = i + 1; for example, index 1 must be "puzzle_3_2" read from
        // "puzzle/3/2.json".
        for (int i = 0; i < three.size(); i++) {
            PuzzleRes res = three.get(i);
            assertEquals("puzzle_3_" + (i + 1), res.getName());
            assertEquals("puzzle/3/" + (i + 1) + ".json", res.getLayoutPath());
            assertEquals(3, res.getImageNumber());
            assertNotNull(res.getJsonObject());
        }
        // A second request returns the same list object, so the list is kept, not rebuilt.
        assertSame(three, manage.getPuzzleRess(3));
        assertTrue(manage.getPuzzleRess(99).isEmpty());

        assertSame(three.get(1), manage.getRes("puzzle_3_2"));
        assertTrue(manage.isRes("puzzle_3_1"));
        // An unknown number, a malformed count or a name outside the pattern all give null or
        // false.
        assertNull(manage.getRes("puzzle_3_999"));
        assertFalse(manage.isRes("puzzle_x_1"));
        assertNull(manage.getRes("shape"));
    }
}
