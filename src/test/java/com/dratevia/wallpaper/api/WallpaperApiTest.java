/*
 * Tests WallpaperApi page loading against the test server from AppTestBase, and HttpUtil's proxy
 * connection against a local server started here. load turns the listener callbacks into a
 * CompletableFuture so each test can read a page synchronously. onLoaded completes the future, and
 * onError fails it with the error code.
 */
package com.dratevia.wallpaper.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dratevia.wallpaper.AppTestBase;
import com.dratevia.wallpaper.Constants;
import com.dratevia.wallpaper.model.Wallpaper;
import com.dratevia.wallpaper.util.HttpUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

public class WallpaperApiTest extends AppTestBase {

    private static List<Wallpaper> load(int pageNo) throws Exception {
        CompletableFuture<List<Wallpaper>> result = new CompletableFuture<>();
        WallpaperApi.loadPage(Constants.WORK_ITEM_LIST_URL, pageNo, 20, new WallpaperListener() {
            @Override
            public void onLoaded(List<Wallpaper> list) {
                result.complete(list);
            }

            @Override
            public void onError(int err) {
                result.completeExceptionally(new AssertionError("error " + err));
            }
        });
        // get throws ExecutionException wrapping the AssertionError when onError ran, and
        // TimeoutException if neither callback arrives within ten seconds.
        return result.get(10, TimeUnit.SECONDS);
    }

    /**
     * Page 1 holds four entries. The thumbnail is the picture URL with a resize query for a 520 by
     * 520 box appended, and an entry without a size reports -1 for both width and height.
     */
    @Test
    public void entriesGetThumbnailUrlAndMissingSizeIsMinusOne() throws Exception {
        List<Wallpaper> page = load(1);
        assertEquals(4, page.size());
        Wallpaper first = page.get(0);
        assertEquals("w21", first.getId());
        assertEquals(first.getPictureUrl() + "?x-oss-process=image/resize,m_lfit,h_520,w_520",
                first.getThumbnailUrl());
        assertEquals(600, first.getWidth());
        Wallpaper noSize = page.get(3);
        assertEquals(-1, noSize.getWidth());
        assertEquals(-1, noSize.getHeight());
    }

    @Test
    public void emptyDataGivesEmptyList() throws Exception {
        // Page 5 answers with empty data, which must arrive through onLoaded as an empty list, not
        // as an error.
        assertTrue(load(5).isEmpty());
    }

    @Test
    public void proxyConnectionAsksTheProxy() throws Exception {
        // Port 0 lets the OS pick a free port, which is read back from getAddress for the proxy
        // string.
        HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        proxy.createContext("/", exchange -> {
            // The handler echoes the request URI it received, so the response body proves which
            // URL the client asked the proxy for.
            byte[] body = exchange.getRequestURI().toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        proxy.start();
        try {
            // The reserved .invalid name never resolves, so a correct answer can only have come
            // through the proxy.
            String url = "http://wallpaper.invalid/workItem/list";
            HttpURLConnection connection = HttpUtil.openConnectionViaProxy(url, "127.0.0.1:" + proxy.getAddress().getPort());
            assertEquals(url, new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        } finally {
            proxy.stop(0);
        }
    }
}
