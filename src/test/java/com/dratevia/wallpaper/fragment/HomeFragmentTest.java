/*
 * Tests HomeFragment, the latest tab, in three setups: the normal test API, a stopped API, and
 * servers built here that answer with a chosen body. serve binds API_PORT, so the shared api
 * server must be stopped first. Its gate holds every answer until it is counted down, which lets a
 * test decide when a response arrives. errorText waits for the error view to appear and returns
 * its text; the tests expect -1 when there is no server and -2 when the body is not JSON.
 */
package com.dratevia.wallpaper.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dratevia.wallpaper.AppTestBase;
import com.dratevia.wallpaper.activity.MainActivity;
import com.dratevia.wallpaper.adapter.PictureAdapter;
import com.internal.wallpaper.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.stream.IntStream;

public class HomeFragmentTest extends AppTestBase {

    @Test
    public void latestShowsFirstPageAndRefreshLoadsAgain() {
        try (ActivityController<MainActivity> controller = launchMain()) {
            HomeFragment home = (HomeFragment) shownFragment(controller.get());
            PictureAdapter adapter = loadedList(home);
            // The first page is twenty entries whose titles run in order from 01 to 20.
            assertEquals(titles("摄影师 %02d", IntStream.rangeClosed(1, 20).toArray()),
                    titles(adapter.getPictures()));
            RecyclerView list = home.getView().findViewById(R.id.id_news_rv);
            waitFor(() -> list.getChildCount() > 0);
            assertEquals("摄影师 01",
                    ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());

            SwipeRefreshLayout refresh = home.getView().findViewById(R.id.id_news_fresh);
            // Refresh installs a new adapter rather than refilling the old one, which is what the
            // wait detects. Afterwards the spinner must be off and the list must again hold twenty
            // entries.
            home.onRefresh();
            waitFor(() -> list.getAdapter() != adapter);
            assertFalse(refresh.isRefreshing());
            assertEquals(20, list.getAdapter().getItemCount());
        }
    }

    /**
     * Answers every request with body once gate opens, in place of the API stand-in.
     */
    private static HttpServer serve(String body, CountDownLatch gate) throws IOException {
        // Binding fails if the shared api server still holds the port, which is why each caller
        // stops it first.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", API_PORT), 0);
        server.createContext("/", exchange -> {
            try {
                // Blocks the handler thread until the test counts the gate down; a gate of zero
                // answers at once.
                gate.await();
            } catch (InterruptedException e) {
                // HttpHandler.handle may only throw IOException, so the interruption is wrapped in
                // one.
                throw new IOException(e);
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        return server;
    }

    @Test
    public void bodyThatIsNotJsonShowsErrorMinusTwo() throws Exception {
        api.stop();
        // An HTML body with status 200 connects and reaches the parser, so the error is -2 rather
        // than -1.
        HttpServer notJson = serve("<html>busy</html>", new CountDownLatch(0));
        try (ActivityController<MainActivity> controller = launchMain()) {
            assertEquals("Error:-2", errorText(shownFragment(controller.get())));
        } finally {
            notJson.stop(0);
        }
    }

    @Test
    public void noServerShowsErrorMinusOneAndEndsTheRefresh() {
        api.stop();
        try (ActivityController<MainActivity> controller = launchMain()) {
            HomeFragment home = (HomeFragment) shownFragment(controller.get());
            assertEquals("Error:-1", errorText(home));
            SwipeRefreshLayout refresh = home.getView().findViewById(R.id.id_news_fresh);
            // A refresh that cannot reach any server must still end, and the wait below fails if
            // the spinner keeps turning.
            home.onRefresh();
            waitFor(() -> !refresh.isRefreshing());
        }
    }

    /**
     * The activity is destroyed while its first request is held at the gate. The page is released
     * only afterwards, and the test passes if nothing throws when it arrives with no view left.
     */
    @Test
    public void pageArrivingAfterLeavingIsDropped() throws Exception {
        api.stop();
        CountDownLatch left = new CountDownLatch(1);
        HttpServer late = serve("{\"data\":[]}", left);
        try {
            Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
            left.countDown();
            // The main looper runs for a second, long enough for the page to be posted to it.
            long end = System.currentTimeMillis() + 1000;
            waitFor(() -> System.currentTimeMillis() > end);
        } finally {
            late.stop(0);
        }
    }

    private static String errorText(Fragment fragment) {
        TextView error = fragment.getView().findViewById(R.id.id_news_textnet);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        return error.getText().toString();
    }
}
