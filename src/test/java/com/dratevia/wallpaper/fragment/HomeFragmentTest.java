package com.dratevia.wallpaper.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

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
import org.robolectric.android.controller.ActivityController;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.stream.IntStream;

public class HomeFragmentTest extends AppTestBase {

    @Test
    public void latestShowsFirstPageAndRefreshLoadsAgain() {
        try (ActivityController<MainActivity> controller = launchMain()) {
            HomeFragment home = (HomeFragment) shownFragment(controller.get());
            PictureAdapter adapter = loadedList(home);
            assertEquals(titles("摄影师 %02d", IntStream.rangeClosed(1, 20).toArray()),
                    titles(adapter.getPictures()));
            RecyclerView list = home.getView().findViewById(R.id.id_news_rv);
            waitFor(() -> list.getChildCount() > 0);
            assertEquals("摄影师 01",
                    ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());

            SwipeRefreshLayout refresh = home.getView().findViewById(R.id.id_news_fresh);
            home.onRefresh();
            waitFor(() -> list.getAdapter() != adapter);
            assertFalse(refresh.isRefreshing());
            assertEquals(20, list.getAdapter().getItemCount());
        }
    }

    @Test
    public void bodyThatIsNotJsonShowsErrorMinusTwo() throws Exception {
        api.stop();
        HttpServer notJson = HttpServer.create(new InetSocketAddress("127.0.0.1", API_PORT), 0);
        notJson.createContext("/", exchange -> {
            byte[] body = "<html>busy</html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        notJson.start();
        try {
            assertEquals("Error:-2", errorText());
        } finally {
            notJson.stop(0);
        }
    }

    @Test
    public void noServerShowsErrorMinusOne() {
        api.stop();
        assertEquals("Error:-1", errorText());
    }

    private static String errorText() {
        try (ActivityController<MainActivity> controller = launchMain()) {
            TextView error = shownFragment(controller.get()).getView().findViewById(R.id.id_news_textnet);
            waitFor(() -> error.getVisibility() == View.VISIBLE);
            return error.getText().toString();
        }
    }
}
