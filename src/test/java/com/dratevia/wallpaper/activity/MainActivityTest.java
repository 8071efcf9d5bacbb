package com.dratevia.wallpaper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import com.dratevia.wallpaper.App;
import com.dratevia.wallpaper.fragment.HomeFragment;
import com.internal.wallpaper.R;

import it.sephiroth.android.library.bottomnavigation.BottomNavigation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launchesWithToolbarTabsAndMainMenu() {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            assertTrue(RuntimeEnvironment.getApplication() instanceof App);

            Toolbar toolbar = activity.findViewById(R.id.toolbar);
            assertNotNull(activity.getSupportActionBar());
            Menu menu = toolbar.getMenu();
            assertEquals(4, menu.size());
            assertNotNull(menu.findItem(R.id.action_main_share));
            assertNotNull(menu.findItem(R.id.action_main_setting));
            assertNotNull(menu.findItem(R.id.action_main_top));
            assertNotNull(menu.findItem(R.id.action_main_comment));

            BottomNavigation navigation = activity.findViewById(R.id.BottomNavigation);
            assertEquals(4, navigation.getMenuItemCount());

            Fragment latest = activity.getSupportFragmentManager().findFragmentById(R.id.id_container);
            assertTrue(latest instanceof HomeFragment);
            assertTrue(latest.isVisible());
        }
    }
}
