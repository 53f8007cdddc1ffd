/*
 * Runs the sticker store download path against a local StoreServer that serves the
 * stubs/serverdata folder on the port taken from ResourceDownloader.QINIUYUN_DOMAIN, so requests
 * the managers build from that domain reach the stub. Each test follows the order a screen would:
 * fetch the online group list, download a group's pack with downloadRes, then unpack it with
 * zipCache, checking isDownloaded and isZiped after each step. The managers answer through
 * StickerCallback, and the await helper idles the main looper until a Result records a success or
 * an error, so callbacks posted there can run.
 */
package com.prinetro.grid.photo.editor.lab.stickers.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prinetro.grid.photo.editor.lab.downloads.GoogleDownloadServer.ResourceDownloader;
import com.prinetro.grid.photo.editor.lab.stickers.StickerCallback;
import com.prinetro.grid.photo.editor.lab.stickers.res.StarStickerGroupRes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import storeserver.StoreServer;

/** Downloading a store group's sticker pack and unpacking it where the group's stickers are read from. */
@RunWith(RobolectricTestRunner.class)
public class StickerResDownloadManagerTest {

    /**
     * A fresh server for each test, started in startServer and stopped in stopServer, so no test
     * sees another's server.
     */
    private StoreServer server;

    /** What a StickerCallback saw. */
    private static class Result implements StickerCallback {
        /**
         * done is set by both success and error, so await stops on either; success stays false
         * after an error.
         */
        boolean done, success;
        Error error;
        /**
         * Starts at -1 so a download that never reported progress can be told from one that
         * reported 0.
         */
        int progress = -1;

        @Override
        public void success() {
            done = true;
            success = true;
        }

        @Override
        public void error(Error error) {
            done = true;
            this.error = error;
        }

        @Override
        public void progress(int pencent) {
            // Keeps only the latest value; the download test expects the last one to be 100.
            progress = pencent;
        }
    }

    @Before
    public void startServer() throws Exception {
        // The port comes from the domain URI so the stub answers exactly where the downloader
        // sends its requests; the folder path is relative to the working directory of the test
        // run.
        server = new StoreServer(new File("stubs/serverdata"), URI.create(ResourceDownloader.QINIUYUN_DOMAIN).getPort());
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aPackIsDownloadedThenUnpackedIntoTheGroupsDataFolder() throws Exception {
        StarStickerGroupManager manager = new StarStickerGroupManager(RuntimeEnvironment.getApplication());
        Result list = new Result();
        // Fills the manager's online list from the stub store; getOnlineRes is read only after
        // await, once the callback has come.
        manager.requestOnlineRes(list);
        await(list);
        // Entry 1 of the stub store's list; the asserts pin the stub data, so a changed stub fails
        // here rather than in a later step.
        StarStickerGroupRes res = manager.getOnlineRes().get(1);
        assertEquals("Hearts", res.getName());
        assertFalse(StickerResDownloadManager.isDownloaded(res));

        Result download = new Result();
        // isDownloaded only turns true after this download has finished and the callback reported
        // success.
        StickerResDownloadManager.downloadRes(res, download);
        await(download);
        assertTrue(download.success);
        assertEquals(100, download.progress);
        assertTrue(StickerResDownloadManager.isDownloaded(res));

        Result unzip = new Result();
        // zipCache unpacks a pack that is already downloaded, so it must follow downloadRes; the
        // other tests show it ends in error when the pack is missing or cut short.
        StickerResDownloadManager.zipCache(res, unzip);
        await(unzip);
        assertTrue(unzip.success);
        assertTrue(StickerResDownloadManager.isZiped(res));
        // Where StarStickerManager reads sticker i of the group: the store's sticker i.
        for (int i = 1; i <= 6; i++) {
            // Stickers 1 to 6 are unpacked under the data folder of res.getCache() as the number
            // plus DATA_POSTFIX; equal byte lengths with the store's PNG show each file came
            // through whole.
            File sticker = new File(res.getCache() + "data" + File.separator + i + StickerResDownloadManager.DATA_POSTFIX);
            assertEquals(new File("stubs/serverdata/store/Hearts/stickers/" + i + ".png").length(), sticker.length());
        }
    }

    @Test
    public void aMissingPackEndsInErrorAndCountsAsNotDownloaded() throws Exception {
        // A group built by hand whose data_zip points at a pack the stub server does not have.
        StarStickerGroupRes res = new StarStickerGroupRes();
        res.setContext(RuntimeEnvironment.getApplication());
        res.setName("Moons");
        res.setData_zip(ResourceDownloader.QINIUYUN_DOMAIN + "store/Moons/data.zip");
        res.setData_size(100);

        Result download = new Result();
        StickerResDownloadManager.downloadRes(res, download);
        await(download);
        assertFalse(download.success);
        // The error message carries the HTTP status the stub server answered with.
        assertTrue(download.error.getMessage().contains("404"));
        assertFalse(StickerResDownloadManager.isDownloaded(res));

        Result unzip = new Result();
        // Unpacking with no pack on disk also ends with an error callback, so await returns
        // instead of timing out.
        StickerResDownloadManager.zipCache(res, unzip);
        await(unzip);
        assertFalse(unzip.success);
        assertFalse(StickerResDownloadManager.isZiped(res));
    }

    @Test
    public void aPackCutOffMidwayIsNotCountedAsUnpacked() throws Exception {
        StarStickerGroupRes res = new StarStickerGroupRes();
        res.setContext(RuntimeEnvironment.getApplication());
        res.setName("Clouds");
        // a pack whose second sticker is cut off
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        for (int i = 1; i <= 2; i++) {
            zip.putNextEntry(new ZipEntry(i + StickerResDownloadManager.DATA_POSTFIX));
            byte[] data = new byte[4096];
            // Seeding Random with i gives the same bytes on every run; random bytes barely
            // compress, so each entry stays near 4096 bytes and cutting the archive to three
            // quarters lands inside the second entry and drops the archive's closing directory.
            new Random(i).nextBytes(data);
            zip.write(data);
            zip.closeEntry();
        }
        zip.close();
        byte[] whole = bytes.toByteArray();
        // Written straight to the file name zipCache reads in the group's cache, as if downloadRes
        // had saved it.
        File pack = new File(res.getCache(), StickerResDownloadManager.ZIP_NAME);
        pack.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(pack);
        out.write(whole, 0, whole.length * 3 / 4);
        out.close();

        Result unzip = new Result();
        StickerResDownloadManager.zipCache(res, unzip);
        await(unzip);
        assertFalse(unzip.success);
        assertFalse(StickerResDownloadManager.isZiped(res));
    }

    private static void await(Result result) throws InterruptedException {
        // Polls every 10 ms for at most 10 seconds; idling the main looper on each pass runs
        // anything posted to it while this thread waits.
        long end = System.currentTimeMillis() + 10000;
        while (!result.done && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("no callback within 10 s", result.done);
    }
}
