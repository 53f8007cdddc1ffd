/*
 * Exercises the background, texture and font managers, with native graphics so decoded bitmaps
 * report real sizes. BgImageManagernew is checked by overall index, by name ignoring case, and by
 * index within a pack. An online flower entry is checked before and after its picture files are
 * written to the pack's download folder. ColorBgImageManager, BgTextureManager and FontManager are
 * checked for presets, texture pictures and font file paths. In the lookups shown, an index past
 * the end, a negative index or an unknown name gives null.
 */
package com.prinetro.grid.photo.editor.lab.background.newbgview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.resource.manager.BgTextureManager;
import com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.resource.manager.FontManager;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.bg.BgImageRes;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.bg.ColorBgImageManager;
import com.prinetro.grid.photo.editor.lab.storage.resource.WBImageRes;
import com.prinetro.grid.photo.editor.lab.storage.resource.WBRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Finding background, texture and font resources by index and by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BgImageManagernewTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void templateBackgroundsByIndexAndName() {
        // getInstance returns the manager used by the app, so the same instance serves every test
        // in the class.
        BgImageManagernew manager = BgImageManagernew.getInstance(context);
        // Index 0 is the blur of the first photo (CollageOperationView.initBackground).
        assertEquals("bg_blur", manager.getRes(0).getName());
        assertEquals("dessert_1", manager.getRes(1).getName());
        // The last valid index is getCount() - 1, and here it belongs to the flower pack.
        assertEquals("flower_4", manager.getRes(manager.getCount() - 1).getName());
        // Both the count itself and -1 fall outside the list and give null.
        assertNull(manager.getRes(manager.getCount()));
        assertNull(manager.getRes(-1));
        assertNull(manager.getRes("no_such_bg"));

        // Names ignore case; the pack lookup counts from 0.
        WBRes byName = manager.getRes("SCRUB_4");
        // Pack indices count from 0, so index 3 is the fourth scrub entry, "scrub_4". Index 4 is
        // past the end of that pack.
        WBRes byPack = manager.getRes(3, BgResType.SCRUB);
        assertEquals("scrub_4", byPack.getName());
        assertEquals(byName.getName(), byPack.getName());
        assertNull(manager.getRes(4, BgResType.SCRUB));
        Bitmap image = ((BgImageRes) byPack).getLocalImageBitmap();
        // The bundled scrub picture decodes to 480 pixels wide.
        assertEquals(480, image.getWidth());
    }

    @Test
    public void onlinePackReadsItsDownloadOnceUnpacked() throws Exception {
        BgImageManagernew manager = BgImageManagernew.getInstance(context);
        // Index 1 of the flower pack is backed by the files "2.jpg" and "icon_2.jpg" written
        // below.
        WBImageRes before = (WBImageRes) manager.getRes(1, BgResType.FLOWER);
        assertEquals(WBRes.LocationType.ONLINE, before.getImageType());
        // While its files are absent the entry is ONLINE and has no local bitmap.
        assertNull(before.getLocalImageBitmap());

        File folder = new File(BgImageManagernew.getDownloadFolder(BgResType.FLOWER));
        folder.mkdirs();
        Bitmap pic = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        pic.eraseColor(Color.GREEN);
        // The same 40x30 green picture serves as both the full image and the icon.
        for (String name : new String[]{"2.jpg", "icon_2.jpg"}) {
            FileOutputStream out = new FileOutputStream(new File(folder, name));
            pic.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        }
        // Asking again after the files exist gives a CACHE entry, so the lookup checks the disk
        // each time rather than reusing the first answer.
        WBImageRes after = (WBImageRes) manager.getRes(1, BgResType.FLOWER);
        assertEquals(WBRes.LocationType.CACHE, after.getImageType());
        assertEquals(40, after.getLocalImageBitmap().getWidth());
        assertNotNull(after.getIconBitmap());
    }

    @Test
    public void colourPresetsTexturesAndFonts() throws Exception {
        ColorBgImageManager colours = ColorBgImageManager.getInstance(context);
        // The constant and the name "bg_2" must give the very same instance.
        assertSame(colours.getRes(ColorBgImageManager.bg_2), colours.getRes("bg_2"));
        // The icon of the bg_2 colour preset is plain black; pixel (5, 5) is read from inside it.
        assertEquals(Color.BLACK, ((BgColorImageRes) colours.getRes("bg_2")).getIconBitmap().getPixel(5, 5));
        // bg_6 is a picture from the assets.
        assertNotNull(((BgImageRes) colours.getRes("bg_6")).getLocalImageBitmap());
        // An unknown colour name gives null rather than a fallback entry.
        assertNull(colours.getRes("bg_99"));

        // Every texture index a TextDrawer may hold has its picture.
        BgTextureManager textures = BgTextureManager.getInstance(context);
        for (int i = 0; i < textures.getCount(); i++) {
            assertNotNull(textures.getRes(i).getLocalImageBitmap());
        }
        // One past the last texture index gives null.
        assertNull(textures.getRes(textures.getCount()));

        // Fonts: 0 is the default; a font file is "dir/file" (the downloader keeps the part after
        // the '/'), and an online font is fetched from text_fonts/.
        FontManager fonts = new FontManager("collage");
        // Index 0, the default font, has no font file.
        assertNull(fonts.getRes(0).getFontFileName());
        for (int i = 1; i < fonts.getCount(); i++) {
            FontManager.FontRes font = fonts.getRes(i);
            // Splitting on '/' must give exactly two parts, so each file name has one directory
            // and one file part.
            assertEquals(2, font.getFontFileName().split("/").length);
            // Opening the icon asset throws when it is missing, which fails the test.
            context.getAssets().open(font.getFontImageName()).close();
            if (font.isOnline()) {
                assertTrue(font.getOnlinePath().startsWith("text_fonts/"));
            } else {
                assertFalse(font.getFontFileName().startsWith("text_fonts/"));
            }
        }
    }
}
