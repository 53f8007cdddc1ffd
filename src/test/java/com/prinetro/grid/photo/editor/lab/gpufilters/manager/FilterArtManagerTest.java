/*
 * Gets the FilterArtManager singleton with the application context and checks its list: 17 entries
 * with NOFILTER at index 0. It also checks lookup by name, with "S2" giving PIXEL_P2 shown as
 * "Winter1" and an unknown name giving null, and the index getIndexOf returns for two filter
 * types.
 */
package com.prinetro.grid.photo.editor.lab.gpufilters.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.prinetro.grid.photo.editor.lab.newsticker.instafilter.lib.filter.gpu.GPUFilterType;
import com.prinetro.grid.photo.editor.lab.newsticker.instafilter.resource.GPUFilterRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The filter list finds an entry by name and the first index of a type ("None" first).
 */
@RunWith(RobolectricTestRunner.class)
public class FilterArtManagerTest {

    @Test
    public void findsFiltersByNameAndType() {
        FilterArtManager manager = FilterArtManager.getSingletManager(RuntimeEnvironment.getApplication());
        assertEquals(17, manager.getCount());
        assertEquals(GPUFilterType.NOFILTER, ((GPUFilterRes) manager.getRes(0)).getFilterType());
        GPUFilterRes s2 = (GPUFilterRes) manager.getRes("S2");
        assertEquals(GPUFilterType.PIXEL_P2, s2.getFilterType());
        assertEquals("Winter1", s2.getShowText());
        assertNull(manager.getRes("Z9"));
        // getIndexOf returns a position in the same list that getRes(int) reads: PIXEL_P17 is
        // found at 5 and PIXEL_P2, the type of entry "S2", at 13.
        assertEquals(5, manager.getIndexOf(GPUFilterType.PIXEL_P17));
        assertEquals(13, manager.getIndexOf(GPUFilterType.PIXEL_P2));
    }
}
