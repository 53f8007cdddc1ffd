/*
 * Checks that TempData, CellSwapData and CollageData expose the same static changeTemp and
 * orderTem lists, so a swap written through one name is read through the others.
 */
package com.prinetro.grid.photo.editor.lab.base_libs.DATA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TempDataTest {

    @Test
    public void aCellSwapWrittenAsTempDataReachesTheOtherNames() {
        Uri a = Uri.parse("content://media/1");
        Uri b = Uri.parse("content://media/2");
        // CollageView writes the swap ...
        TempData.changeTemp.clear();
        TempData.changeTemp.add(a);
        TempData.changeTemp.add(b);
        TempData.orderTem.clear();
        TempData.orderTem.add(2);
        TempData.orderTem.add(0);
        // ... CallageImageDrawActivity and CollageOperationView read it under their names.
        assertSame(b, CellSwapData.changeTemp.get(1));
        assertEquals(Integer.valueOf(2), CollageData.orderTem.get(0));
        // Clearing through CellSwapData empties TempData's list, which shows that both names point
        // at one list object.
        CellSwapData.changeTemp.clear();
        assertEquals(0, TempData.changeTemp.size());
        // orderTem is reset too, so later tests start with empty static state.
        TempData.orderTem.clear();
    }
}
