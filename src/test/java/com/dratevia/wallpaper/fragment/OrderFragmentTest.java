package com.dratevia.wallpaper.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.dratevia.wallpaper.AppTestBase;
import com.dratevia.wallpaper.activity.MainActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class OrderFragmentTest extends AppTestBase {

    @Test
    public void featuredTabListsFeaturedEntriesOnly() {
        try (ActivityController<MainActivity> controller = launchMain()) {
            Fragment featured = select(controller.get(), 1);
            assertTrue(featured instanceof OrderFragment);
            assertEquals(titles("摄影师 %02d", 2, 7, 12, 17, 22), titles(loadedList(featured).getPictures()));
        }
    }
}
