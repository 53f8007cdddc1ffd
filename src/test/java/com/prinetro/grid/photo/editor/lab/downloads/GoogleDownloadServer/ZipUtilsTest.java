/*
 * Builds small zip files in a JUnit temporary folder and unpacks them with ZipUtils.UnZipFolder.
 * The first archive holds a top-level entry and one in a sub-folder, and both must land with their
 * text under a target folder that does not exist beforehand. The second archive holds an entry
 * whose name climbs out with "../". It must raise IOException and leave no file beside the target.
 */
package com.prinetro.grid.photo.editor.lab.downloads.GoogleDownloadServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * A downloaded pack unzips into its folder with its sub-folders; an entry that points outside the
 * folder is refused.
 */
public class ZipUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Arguments alternate entry name and UTF-8 text: "01.png", "one" is one entry. An odd count
     * would read past the end at i + 1.
     */
    private File zip(String... namesAndTexts) throws Exception {
        File zip = tmp.newFile();
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        for (int i = 0; i < namesAndTexts.length; i += 2) {
            out.putNextEntry(new ZipEntry(namesAndTexts[i]));
            out.write(namesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        out.close();
        return zip;
    }

    @Test
    public void unzipsIntoTheFolderOnly() throws Exception {
        // This folder is two levels deep and is not created first, so the unzip has to create it.
        File dir = new File(tmp.getRoot(), "stickers/cartoon");
        ZipUtils.UnZipFolder(zip("01.png", "one", "sub/02.png", "two").getPath(), dir.getPath());
        assertEquals("one", new String(Files.readAllBytes(new File(dir, "01.png").toPath()), StandardCharsets.UTF_8));
        assertEquals("two", new String(Files.readAllBytes(new File(dir, "sub/02.png").toPath()), StandardCharsets.UTF_8));

        File out = new File(tmp.getRoot(), "other");
        try {
            ZipUtils.UnZipFolder(zip("../evil.txt", "x").getPath(), out.getPath());
            fail();
        } catch (java.io.IOException expected) {
        }
        // "other/../evil.txt" resolves to the temporary root, so the file's absence there shows
        // nothing was written before the refusal.
        assertFalse(new File(tmp.getRoot(), "evil.txt").exists());
    }
}
