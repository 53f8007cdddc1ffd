package com.prinetro.grid.photo.editor.lab.stickers.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prinetro.grid.photo.editor.lab.stickers.StickerCallback;
import com.prinetro.grid.photo.editor.lab.stickers.res.StarStickerGroupRes;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Downloading an online sticker pack and unpacking it where the group's stickers are read from. */
@RunWith(RobolectricTestRunner.class)
public class StickerResDownloadManagerTest {

    private HttpServer server;
    private String base;
    private byte[] pack;

    /** What a StickerCallback saw. */
    private static class Result implements StickerCallback {
        boolean done, success;
        Error error;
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
            progress = pencent;
        }
    }

    @Before
    public void startServer() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        for (int i = 1; i <= 2; i++) {
            zip.putNextEntry(new ZipEntry(i + StickerResDownloadManager.DATA_POSTFIX));
            zip.write(("sticker " + i).getBytes("UTF-8"));
            zip.closeEntry();
        }
        zip.close();
        pack = bytes.toByteArray();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/hearts.zip", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                exchange.sendResponseHeaders(200, pack.length);
                OutputStream os = exchange.getResponseBody();
                os.write(pack);
                os.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void aPackIsDownloadedThenUnpackedIntoTheGroupsDataFolder() throws Exception {
        StarStickerGroupRes res = group("hearts", base + "/hearts.zip");
        assertFalse(StickerResDownloadManager.isDownloaded(res));

        Result download = new Result();
        StickerResDownloadManager.downloadRes(res, download);
        await(download);
        assertTrue(download.success);
        assertEquals(100, download.progress);
        assertTrue(StickerResDownloadManager.isDownloaded(res));

        Result unzip = new Result();
        StickerResDownloadManager.zipCache(res, unzip);
        await(unzip);
        assertTrue(unzip.success);
        assertTrue(StickerResDownloadManager.isZiped(res));
        // Where StarStickerManager reads sticker i of the group.
        File second = new File(res.getCache() + "data" + File.separator + 2 + StickerResDownloadManager.DATA_POSTFIX);
        assertEquals("sticker 2".length(), second.length());
    }

    @Test
    public void aMissingPackEndsInErrorAndCountsAsNotDownloaded() throws Exception {
        StarStickerGroupRes res = group("stars", base + "/stars.zip");

        Result download = new Result();
        StickerResDownloadManager.downloadRes(res, download);
        await(download);
        assertFalse(download.success);
        assertTrue(download.error.getMessage().contains("404"));
        assertFalse(StickerResDownloadManager.isDownloaded(res));

        Result unzip = new Result();
        StickerResDownloadManager.zipCache(res, unzip);
        await(unzip);
        assertFalse(unzip.success);
        assertFalse(StickerResDownloadManager.isZiped(res));
    }

    private StarStickerGroupRes group(String name, String zipUrl) {
        StarStickerGroupRes res = new StarStickerGroupRes();
        res.setContext(RuntimeEnvironment.getApplication());
        res.setName(name);
        res.setData_zip(zipUrl);
        res.setData_size(pack.length);
        return res;
    }

    private static void await(Result result) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!result.done && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("no callback within 10 s", result.done);
    }
}
