package com.dratevia.wallpaper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.dratevia.wallpaper.AppTestBase;
import com.dratevia.wallpaper.model.Wallpaper;
import com.dratevia.wallpaper.util.PreferenceUtils;
import com.internal.wallpaper.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

public class DetailActivityTest extends AppTestBase {

    /**
     * Taps the first card of the Latest list and returns the DetailActivity it starts.
     */
    private static ActivityController<DetailActivity> openFirstCard() {
        try (ActivityController<MainActivity> main = launchMain()) {
            loadedList(shownFragment(main.get()));
            card(main.get().findViewById(R.id.id_news_rv), 0).performClick();
            Intent started = shadowOf(main.get()).getNextStartedActivity();
            assertEquals(DetailActivity.class.getName(), started.getComponent().getClassName());
            return Robolectric.buildActivity(DetailActivity.class, started).setup();
        }
    }

    @Test
    public void heartTogglesFavouriteReadingTheStateOnEachTap() throws Exception {
        try (ActivityController<DetailActivity> controller = openFirstCard()) {
            DetailActivity detail = controller.get();
            Wallpaper item = (Wallpaper) detail.getIntent().getSerializableExtra(DetailActivity.INFO_KEY);
            assertEquals("w01", item.getId());
            View heart = detail.findViewById(R.id.iv_collect);

            heart.performClick();
            assertTrue(isFavourite("w01"));
            assertEquals(Collections.singletonList("w01"), storedIds());
            waitForSnackbar(detail, R.string.collect_done);

            heart.performClick();
            assertFalse(isFavourite("w01"));
            assertTrue(storedIds().isEmpty());
            waitForSnackbar(detail, R.string.collect_cancel);

            // Stored elsewhere in the meantime: the next tap removes it.
            PreferenceUtils.put(RuntimeEnvironment.getApplication(), "w01", true);
            heart.performClick();
            assertFalse(isFavourite("w01"));
            assertEquals(R.drawable.collect, imageResource(detail.getWindow().getDecorView(), R.id.iv_collect));
        }
    }
}
