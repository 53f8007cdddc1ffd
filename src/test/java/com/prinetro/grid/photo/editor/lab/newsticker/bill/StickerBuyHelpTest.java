/*
 * Checks the local purchase flags StickerBuyHelp keeps in the "local_buy" preferences. A flag set
 * through setlocalvalue hides the offer, and a purchase time more than thirty days old shows it
 * again and clears the flag. The second test covers a flag written without its "_time" entry, a
 * key outside the buy keys, and a forced entry in showmap.
 */
package com.prinetro.grid.photo.editor.lab.newsticker.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StickerBuyHelpTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void anOfferShowsUntilBoughtAndAgainAfterThirtyDays() {
        String key = StickerBuyHelp.NeonBuykey;
        assertTrue(StickerBuyHelp.getshow(context, key));

        assertTrue(StickerBuyHelp.setlocalvalue(true, context, key));
        assertFalse(StickerBuyHelp.getshow(context, key));

        // 31 days in milliseconds, 31 × 24 × 60 × 60 × 1000 = 2,678,400,000, computed in long
        // arithmetic because of 31L.
        long thirtyOneDaysAgo = System.currentTimeMillis() - 31L * 24 * 60 * 60 * 1000;
        context.getSharedPreferences("local_buy", Context.MODE_PRIVATE).edit()
                .putLong(key + "_time", thirtyOneDaysAgo).commit();
        assertTrue(StickerBuyHelp.getshow(context, key));
        // The expired flag is cleared, not only ignored.
        assertFalse(context.getSharedPreferences("local_buy", Context.MODE_PRIVATE).getBoolean(key, true));
    }

    @Test
    public void aFlagWithoutTimestampOrOutsideBuyKeysIsNotAPurchase() {
        // Only the boolean is written, with no "_time" entry, so getlasttime reports -1 and the
        // flag does not count.
        context.getSharedPreferences("local_buy", Context.MODE_PRIVATE).edit()
                .putBoolean(StickerBuyHelp.Yummy, true).commit();
        assertFalse(StickerBuyHelp.getlocalvalue(context, StickerBuyHelp.Yummy));
        assertEquals(-1, StickerBuyHelp.getlasttime(context, StickerBuyHelp.Yummy + "_time"));

        assertTrue(StickerBuyHelp.setlocalvalue(true, context, "free_pack"));
        assertFalse(StickerBuyHelp.getlocalvalue(context, "free_pack"));

        // showmap is static, so the entry is removed in finally and later tests see the map
        // unchanged.
        StickerBuyHelp.showmap.put(StickerBuyHelp.Halloween, true);
        try {
            assertFalse(StickerBuyHelp.getshow(context, StickerBuyHelp.Halloween));
        } finally {
            StickerBuyHelp.showmap.remove(StickerBuyHelp.Halloween);
        }
    }
}
