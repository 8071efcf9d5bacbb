/*
 * Tests OrderFragment, the featured tab reached as bottom tab 1. It checks that the list holds
 * only featured entries and that a failed refresh still stops the spinner.
 */
package com.dratevia.wallpaper.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.dratevia.wallpaper.AppTestBase;
import com.dratevia.wallpaper.activity.MainActivity;
import com.internal.wallpaper.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class OrderFragmentTest extends AppTestBase {

    @Test
    public void featuredTabListsFeaturedEntriesOnly() {
        try (ActivityController<MainActivity> controller = launchMain()) {
            Fragment featured = select(controller.get(), 1);
            assertTrue(featured instanceof OrderFragment);
            // The expected titles are 02, 07, 12, 17 and 22, every fifth title starting at 02.
            assertEquals(titles("摄影师 %02d", 2, 7, 12, 17, 22), titles(loadedList(featured).getPictures()));
        }
    }

    @Test
    public void failedRefreshEndsTheSpinner() {
        api.stop();
        try (ActivityController<MainActivity> controller = launchMain()) {
            OrderFragment featured = (OrderFragment) select(controller.get(), 1);
            View error = featured.getView().findViewById(R.id.id_news_textnet);
            // Waits for the failed first load to show its error before refreshing, so the refresh
            // is the one whose end is checked.
            waitFor(() -> error.getVisibility() == View.VISIBLE);
            SwipeRefreshLayout refresh = featured.getView().findViewById(R.id.id_news_fresh);
            featured.onRefresh();
            waitFor(() -> !refresh.isRefreshing());
        }
    }
}
