/*
 * Robolectric tests of MainActivity that take it through launch, tab switching, recreation, the
 * toolbar menu and destruction. They use the AppTestBase helpers to launch the activity, pick
 * bottom tabs and wait for lists. Each test holds its ActivityController in try-with-resources, so
 * the activity is closed even when an assertion fails. The ad test is the exception, because it
 * must run destroy itself and then inspect what was removed. Tab indexes 0 to 3 are latest,
 * featured, favourites and about, the order fixed by the fragment-type assertions.
 */
package com.dratevia.wallpaper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.TextView;

import com.dratevia.wallpaper.App;
import com.dratevia.wallpaper.AppTestBase;
import com.dratevia.wallpaper.fragment.AboutFragment;
import com.dratevia.wallpaper.fragment.CollectFragment;
import com.dratevia.wallpaper.fragment.HomeFragment;
import com.dratevia.wallpaper.fragment.OrderFragment;
import com.internal.wallpaper.R;

import it.sephiroth.android.library.bottomnavigation.BottomNavigation;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MainActivityTest extends AppTestBase {

    /**
     * Checks the state right after launch, before any tab is chosen. The application class must be
     * App, the action bar must exist, the toolbar and the bottom bar must each have four items,
     * and HomeFragment must already be visible in the container.
     */
    @Test
    public void launchesWithToolbarTabsAndMainMenu() {
        try (ActivityController<MainActivity> controller = launchMain()) {
            MainActivity activity = controller.get();
            assertTrue(RuntimeEnvironment.getApplication() instanceof App);

            Toolbar toolbar = activity.findViewById(R.id.toolbar);
            assertNotNull(activity.getSupportActionBar());
            Menu menu = toolbar.getMenu();
            // The count of four pins the menu to exactly the four items looked up below, so a new
            // menu item means updating this test.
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

    /**
     * Walks through all four tabs and back to the first. This shows that tabs hide fragments
     * rather than replace them: the same HomeFragment instance comes back and the manager ends
     * with one fragment per tab.
     */
    @Test
    public void eachTabShowsItsOwnFragmentOnce() {
        try (ActivityController<MainActivity> controller = launchMain()) {
            MainActivity activity = controller.get();
            Fragment latest = shownFragment(activity);
            assertTrue(latest instanceof HomeFragment);
            Fragment featured = select(activity, 1);
            assertTrue(featured instanceof OrderFragment);
            // Lets the featured page finish loading before the next tab is selected.
            loadedList(featured);
            assertTrue(latest.isHidden());
            assertTrue(select(activity, 2) instanceof CollectFragment);
            Fragment about = select(activity, 3);
            assertTrue(about instanceof AboutFragment);
            // The expected text contains the version number, so this assertion changes whenever
            // that string does.
            assertEquals("版本 1.0.3", ((TextView) about.getView().findViewById(R.id.tv_version)).getText().toString());
            assertSame(latest, select(activity, 0));
            assertTrue(about.isHidden());
            // The count is four, not five, because returning to tab 0 reused the existing fragment
            // instead of adding another.
            assertEquals(4, activity.getSupportFragmentManager().getFragments().size());
        }
    }

    /**
     * After recreate, tab 1 must come back both as the shown fragment and as the bottom bar's
     * selected index, not fall back to the home tab.
     */
    @Test
    public void recreationKeepsTheFeaturedTab() {
        try (ActivityController<MainActivity> controller = launchMain()) {
            // Loaded first: a load that ends after its fragment is gone would fail in showList.
            loadedList(select(controller.get(), 1));
            controller.recreate();
            // executePendingTransactions returns false once nothing is pending, so this loops
            // until the restored fragments are attached and can be inspected.
            waitFor(() -> !controller.get().getSupportFragmentManager().executePendingTransactions());
            assertTrue(shownFragment(controller.get()) instanceof OrderFragment);
            assertEquals(1, ((BottomNavigation) controller.get().findViewById(R.id.BottomNavigation)).getSelectedIndex());
        }
    }

    /**
     * Checks that the favourites tab re-reads storage each time it comes back. A favourite added
     * from the latest list shows up on returning to tab 2, and removing it inside DetailActivity
     * empties the tab after MainActivity restarts.
     */
    @Test
    public void favouritesTabShowsWhatIsStoredWhenItComesBack() throws Exception {
        try (ActivityController<MainActivity> controller = launchMain()) {
            MainActivity activity = controller.get();
            Fragment favourites = select(activity, 2);
            Fragment latest = select(activity, 0);
            loadedList(latest);
            // Hearts the first card of the latest list, whose title is the one expected under
            // favourites below.
            card(activity.findViewById(R.id.id_news_rv), 0).findViewById(R.id.iv_collect).performClick();
            // assertSame shows the tab reuses its fragment, so the new entry must come from a
            // reload rather than from a fresh fragment.
            assertSame(favourites, select(activity, 2));
            assertEquals(Collections.singletonList("摄影师 01"), favouriteTitles(favourites));

            RecyclerView list = favourites.getView().findViewById(R.id.id_fav_rv);
            card(list, 0).performClick();
            // Robolectric only records the started intent, so it is replayed below into a real
            // DetailActivity.
            Intent detailIntent = shadowOf(activity).getNextStartedActivity();
            // Main is paused and stopped first, so the later restart and resume follow the
            // lifecycle of returning from the detail screen.
            controller.pause().stop();
            try (ActivityController<DetailActivity> detail = Robolectric.buildActivity(DetailActivity.class, detailIntent).setup()) {
                detail.get().findViewById(R.id.iv_collect).performClick();
                detail.get().findViewById(R.id.iv_back).performClick();
                assertTrue(detail.get().isFinishing());
            }
            controller.restart().resume();
            // The heart pressed in the detail screen removed the only favourite, and the resumed
            // tab has to reflect that.
            assertTrue(favouriteTitles(favourites).isEmpty());
        }
    }

    @Test
    public void mainMenuItems() {
        try (ActivityController<MainActivity> controller = launchMain()) {
            MainActivity activity = controller.get();
            Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
            // Share and setting are only checked for returning true, meaning the item was handled.
            assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.action_main_share)));
            assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.action_main_setting)));

            assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.action_main_top)));
            // Scroll-to-top on the home tab gives no toast; on the loaded featured tab it shows
            // the toast checked below.
            assertNull(ShadowToast.getLatestToast());
            loadedList(select(activity, 1));
            activity.onOptionsItemSelected(menu.findItem(R.id.action_main_top));
            assertEquals("主页", ShadowToast.getTextOfLatestToast());

            assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.action_main_comment)));
            // The comment action starts a VIEW intent on the market URI for the app's package,
            // restricted to a single market app package.
            Intent market = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, market.getAction());
            assertEquals("market://details?id=com.internal.wallpaper", market.getDataString());
            assertEquals("com.coolapk.market", market.getPackage());
        }
    }

    /**
     * No try-with-resources here, because the test drives destroy itself and then checks that the
     * activity has left both listener lists it joined at launch.
     */
    @Test
    public void adsAreStartedAndReleased() {
        sdaf.wer.asd.c.g ads = sdaf.wer.asd.c.g.a(RuntimeEnvironment.getApplication());
        ActivityController<MainActivity> controller = launchMain();
        MainActivity activity = controller.get();
        // The lists are read as private fields by name through ReflectionHelpers, so renaming
        // either field breaks this test.
        for (String listeners : Arrays.asList("adListeners", "offsetListeners")) {
            assertTrue(ReflectionHelpers.<List<?>>getField(ads, listeners).contains(activity));
        }
        controller.pause().stop().destroy();
        for (String listeners : Arrays.asList("adListeners", "offsetListeners")) {
            assertFalse(ReflectionHelpers.<List<?>>getField(ads, listeners).contains(activity));
        }
    }
}
