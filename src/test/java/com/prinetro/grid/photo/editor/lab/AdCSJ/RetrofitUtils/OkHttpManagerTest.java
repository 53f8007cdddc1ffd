/*
 * For each test, an HTTP server runs on a free loopback port, and real requests go to it through
 * OkHttpManager's singleton. Result records what LoadCallBack delivered. request polls the main
 * looper so that callbacks posted to it can run under Robolectric, and gives up after 10 s. One
 * test checks that a successful body reads correctly with both JSON libraries; the other checks
 * that an HTTP 500 and a refused connection both reach onEror on the main thread.
 */
package com.prinetro.grid.photo.editor.lab.AdCSJ.RetrofitUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.prinetro.grid.photo.editor.lab.AdCSJ.ADGetDataBean;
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

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import okhttp3.Call;
import okhttp3.Response;

/** The ad-config request: its answer as the screens read it, and its failures (the no-ad path). */
@RunWith(RobolectricTestRunner.class)
public class OkHttpManagerTest {

    /**
     * The two ad entries differ in sort, is_show and identification, so each assertion can tell
     * which entry a value came from.
     */
    private static final String CONFIG = "{\"status\":\"1\",\"data\":{\"ad\":["
            + "{\"sort\":1,\"is_show\":1,\"ad_identification\":\"csj\"},"
            + "{\"sort\":2,\"is_show\":0,\"ad_identification\":\"gdt\"}]}}";

    private HttpServer server;
    private String base;

    /** What a LoadCallBack saw, and whether it ran on the main thread. */
    private static class Result extends LoadCallBack<String> {
        /**
         * These fields are written by the callback and read by request's polling loop.
         */
        boolean done, onMain, success;
        String body;
        int status;
        Exception error;

        Result() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        protected void onSuccess(Call call, Response response, String result) {
            done = true;
            success = true;
            // This compares the calling thread's looper with the main looper, so a callback run on
            // the network thread would record false.
            onMain = Looper.myLooper() == Looper.getMainLooper();
            body = result;
        }

        @Override
        protected void onEror(Call call, int statusCode, Exception e) {
            done = true;
            onMain = Looper.myLooper() == Looper.getMainLooper();
            status = statusCode;
            error = e;
        }
    }

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port; the real one is read back for base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/adconfig/info", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                reply(exchange, 200, CONFIG);
            }
        });
        server.createContext("/broken", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                reply(exchange, 500, "down");
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // stop(0) shuts the server down without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void theAdConfigArrivesOnTheMainThreadAndReadsAsTheScreensReadIt() throws Exception {
        Result result = request(base + "/api/adconfig/info?package_name=" + RuntimeEnvironment.getApplication().getPackageName());

        assertTrue(result.success);
        assertTrue(result.onMain);
        // As MineFragment, ShopPosterFragment, CallageSelectImageActivity ... read it.
        assertEquals("1", JSON.parseObject(result.body).getString("status"));
        ADGetDataBean bean = new Gson().fromJson(result.body, ADGetDataBean.class);
        assertEquals(2, bean.getData().getAd().size());
        ADGetDataBean.AdBean first = bean.getData().getAd().get(0);
        assertEquals(1, first.getSort());
        assertEquals(1, first.getIs_show());
        assertEquals("csj", first.getAd_identification());
        ADGetDataBean.AdBean second = bean.getData().getAd().get(1);
        assertEquals(2, second.getSort());
        assertEquals(0, second.getIs_show());
        assertEquals("gdt", second.getAd_identification());
    }

    @Test
    public void aFailedRequestReachesOnErorOnTheMainThread() throws Exception {
        Result serverError = request(base + "/broken");
        assertTrue(!serverError.success);
        assertTrue(serverError.onMain);
        // A 500 reaches onEror with the HTTP status, and onSuccess never runs, so no body is
        // recorded.
        assertEquals(500, serverError.status);
        assertNull(serverError.body);

        // Nobody listens on the port: no answer at all.
        ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        int freePort = socket.getLocalPort();
        socket.close();
        Result noAnswer = request("http://127.0.0.1:" + freePort + "/api/adconfig/info");
        assertTrue(!noAnswer.success);
        assertTrue(noAnswer.onMain);
        // With no HTTP answer, the status is -1 and the error is an IOException.
        assertEquals(-1, noAnswer.status);
        assertTrue(noAnswer.error instanceof IOException);
    }

    private static Result request(String url) throws InterruptedException {
        Result result = new Result();
        OkHttpManager.getInstance().getRequest(url, result);
        long end = System.currentTimeMillis() + 10000;
        // Sleeping gives the network thread time to finish. idleMainLooper then runs whatever it
        // posted to the main looper, which nothing else drains while the test thread waits.
        while (!result.done && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // The test fails with a message instead of passing with an empty Result.
        assertTrue("no callback within 10 s", result.done);
        return result;
    }

    private static void reply(HttpExchange exchange, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        // Giving the length up front sends a fixed-length body, and closing the stream ends the
        // response.
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream os = exchange.getResponseBody();
        os.write(bytes);
        os.close();
    }
}
