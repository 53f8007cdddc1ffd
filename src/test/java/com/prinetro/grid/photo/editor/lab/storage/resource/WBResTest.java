/*
 * Loads WBImageRes and template bitmaps from each location type the resource class offers: assets
 * through the background and mirror template managers, a file path under CACHE, a drawable id
 * under RES, and nothing when no location is set. Missing assets give null instead of throwing,
 * and getAsyncIconBitmap is checked to hand its bitmap to a listener once the main looper runs.
 */
package com.prinetro.grid.photo.editor.lab.storage.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.bg.image.PPCollageBackgroundImageManager1;
import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.mirror.MirrorTemplateManager;
import com.prinetro.grid.photo.editor.lab.mirror.TPhotoComposeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * A resource's icon and image decode from where their location type says.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WBResTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void backgroundAndTemplateBitmapsLoadFromAssets() {
        // Both getters decode from the assets here; the sizes checked are those of the stored
        // files.
        WBImageRes res = PPCollageBackgroundImageManager1.getSingletManager(context, 16).getRes(2);
        assertEquals("bg1_3", res.getName());
        assertEquals(96, res.getIconBitmap().getWidth());
        assertEquals(480, res.getLocalImageBitmap().getHeight());

        // Entry 13 of the mirror templates, shown as M-14, also has an icon in the assets.
        TPhotoComposeInfo template = new MirrorTemplateManager(context).getRes(13);
        assertEquals("M-14", template.getShowText());
        assertNotNull(template.getIconBitmap());
    }

    @Test
    public void otherLocationsAndMissingFiles() throws Exception {
        // With no location type set, both getters give null.
        WBImageRes res = new WBImageRes();
        res.setContext(context);
        assertNull(res.getIconBitmap());
        assertNull(res.getLocalImageBitmap());

        res.setIconType(WBRes.LocationType.ASSERT);
        // An ASSERT path that does not exist gives null as well.
        res.setIconFileName("no/such/file.png");
        assertNull(res.getIconBitmap());

        File file = new File(context.getCacheDir(), "wbres_test.png");
        Bitmap pic = Bitmap.createBitmap(12, 7, Bitmap.Config.ARGB_8888);
        pic.eraseColor(Color.BLUE);
        FileOutputStream out = new FileOutputStream(file);
        pic.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        res.setImageType(WBRes.LocationType.CACHE);
        // Under CACHE the file name is used as a full path, so the absolute path of the written
        // file is passed.
        res.setImageFileName(file.getPath());
        assertEquals(Color.BLUE, res.getLocalImageBitmap().getPixel(3, 3));

        res.setIconType(WBRes.LocationType.RES);
        // Under RES the icon comes from the drawable id instead of a file name.
        res.setIconID(R.drawable.bg_add);
        assertNotNull(res.getIconBitmap());

        // The icon decoded off the main thread arrives on it.
        final Bitmap[] posted = new Bitmap[1];
        res.getAsyncIconBitmap(new WBAsyncPostIconListener() {
            @Override
            public void postIcon(Bitmap bitmap) {
                posted[0] = bitmap;
            }
        });
        // Polls up to 200 times 10 ms; idling the main looper delivers the icon posted there.
        for (int i = 0; i < 200 && posted[0] == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(posted[0]);
    }
}
