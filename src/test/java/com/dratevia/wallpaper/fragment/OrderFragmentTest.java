package com.dratevia.wallpaper.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dratevia.wallpaper.AppTestBase;
import com.dratevia.wallpaper.activity.MainActivity;
import com.internal.wallpaper.R;

import it.sephiroth.android.library.bottomnavigation.BottomNavigation;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class OrderFragmentTest extends AppTestBase {

    @Test
    public void featuredTabListsFeaturedEntriesOnly() {
        try (ActivityController<MainActivity> controller = launchMain()) {
            BottomNavigation navigation = controller.get().findViewById(R.id.BottomNavigation);
            navigation.setSelectedIndex(1, false);
            waitFor(() -> shownFragment(controller.get()) instanceof OrderFragment);
            assertTrue(shownFragment(controller.get()) instanceof OrderFragment);
            assertEquals(titles("摄影师 %02d", 2, 7, 12, 17, 22),
                    titles(loadedList(shownFragment(controller.get())).getPictures()));
        }
    }
}
