/*
 * Shared Robolectric base for the app tests. Before each test it restarts the image loader and
 * starts a WallpaperApiStub that serves files from the stubs folder on the port of
 * Constants.API_HOST, and it stops that server afterwards. Helpers launch MainActivity, switch
 * bottom-navigation tabs, and wait for lists, cards and snackbars by idling the main looper.
 * Others read favourites back from both the collect database and PreferenceUtils. waitFor is the
 * polling loop that the other helpers rest on.
 */
package com.dratevia.wallpaper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratevia.wallpaper.activity.MainActivity;
import com.dratevia.wallpaper.adapter.PictureAdapter;
import com.dratevia.wallpaper.model.Wallpaper;
import com.dratevia.wallpaper.stub.WallpaperApiStub;
import com.dratevia.wallpaper.util.PreferenceUtils;
import com.dratevia.wallpaper.util.image.ImageLoaderHelper;
import com.internal.wallpaper.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import it.sephiroth.android.library.bottomnavigation.BottomNavigation;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the app against the wallpaper API stand-in, on the port that the wallpaper.api setting
 * names. The image loader is a process-wide singleton, so each test starts it again on its own
 * App's cache, as a new process would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Taken from Constants.API_HOST so the server listens where the app sends its requests;
     * URI.getPort gives -1 when the host names no port.
     */
    protected static final int API_PORT = URI.create(Constants.API_HOST).getPort();

    protected WallpaperApiStub api;

    @Before
    public void startApi() throws Exception {
        // destroy clears the loader's earlier configuration so that the init below takes this
        // test's App and its cache.
        ImageLoader.getInstance().destroy();
        ImageLoaderHelper.init(RuntimeEnvironment.getApplication());
        // Serves the files under stubs, relative to the working directory; DetailActivityTest
        // reads stubs/images/blue.png from the same folder to compare a download.
        api = new WallpaperApiStub(API_PORT, new File("stubs"));
    }

    @After
    public void stopApi() {
        // Stops the server so the next test's server can take the same port.
        api.stop();
    }

    /**
     * Launches MainActivity and waits until the Latest tab's load has ended, so that no load
     * outlives the test.
     */
    protected static ActivityController<MainActivity> launchMain() {
        // setup takes the activity through create, start, resume and visible, so the Latest tab's
        // load has begun when this returns.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        View latest = shownFragment(controller.get()).getView();
        // The load has ended either with an adapter on the list or with the no-network text shown;
        // either one ends the wait.
        waitFor(() -> ((RecyclerView) latest.findViewById(R.id.id_news_rv)).getAdapter() != null
                || latest.findViewById(R.id.id_news_textnet).getVisibility() == View.VISIBLE);
        return controller;
    }

    /**
     * Runs the main looper until condition holds, for at most ten seconds.
     */
    public static void waitFor(BooleanSupplier condition) {
        // Wall-clock deadline, because loads run on real background threads and sockets, not only
        // on the looper.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Runs the paused main looper 50 ms forward so posted callbacks run, then sleeps so
            // background threads can progress; each pass checks the deadline before idling.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    protected static Fragment shownFragment(MainActivity activity) {
        // The first visible fragment; null when none is visible yet.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    /**
     * Taps the bottom navigation's tab at index and returns the fragment it shows.
     */
    protected static Fragment select(MainActivity activity, int index) {
        ((BottomNavigation) activity.findViewById(R.id.BottomNavigation)).setSelectedIndex(index, false);
        // executePendingTransactions returns true while it still ran something, so the loop ends
        // once no transaction is left.
        waitFor(() -> !activity.getSupportFragmentManager().executePendingTransactions());
        return shownFragment(activity);
    }

    protected static List<String> favouriteTitles(Fragment favourites) {
        RecyclerView list = favourites.getView().findViewById(R.id.id_fav_rv);
        // The titles of the favourites list, in adapter order.
        return titles(((PictureAdapter) list.getAdapter()).getPictures());
    }

    /**
     * Waits until the list of the Latest or Featured fragment has an adapter, and returns it.
     */
    protected static PictureAdapter loadedList(Fragment fragment) {
        RecyclerView list = fragment.getView().findViewById(R.id.id_news_rv);
        // Latest and Featured both use the id_news_rv list id, which is why one helper serves
        // both.
        waitFor(() -> list.getAdapter() != null);
        return (PictureAdapter) list.getAdapter();
    }

    /**
     * The view of the list's card at position, once it is laid out.
     */
    protected static View card(RecyclerView list, int position) {
        // RecyclerView lays out after its adapter is set, so the holder stays null until the
        // looper has run a layout pass.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The ids of the favourites stored in the "collect" database.
     */
    protected static List<String> storedIds() throws Exception {
        // null when nothing was ever saved, as Query.list returns for a class without a table; it
        // is turned into an empty list below.
        List<Wallpaper> stored = App.collectDb.query(Wallpaper.class).list();
        List<String> ids = new ArrayList<>();
        for (Wallpaper wallpaper : stored == null ? new ArrayList<Wallpaper>() : stored) {
            ids.add(wallpaper.getId());
        }
        return ids;
    }

    protected static boolean isFavourite(String id) {
        // The Boolean default makes get read a boolean, and a missing key means not a favourite.
        return (boolean) PreferenceUtils.get(RuntimeEnvironment.getApplication(), id, false);
    }

    protected static int imageResource(View view, int id) {
        // The resource id the shown drawable was created from, as Robolectric records it, so icon
        // changes can be asserted by id.
        return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Waits until the activity shows a snackbar with the text of stringId.
     */
    protected static void waitForSnackbar(Activity activity, int stringId) {
        String expected = activity.getString(stringId);
        waitFor(() -> {
            // Looked up on every pass, since the snackbar's text view exists in the window only
            // while a snackbar is shown.
            TextView text = activity.getWindow().getDecorView().findViewById(R.id.snackbar_text);
            return text != null && expected.equals(text.getText().toString());
        });
    }

    protected static List<String> titles(List<Wallpaper> wallpapers) {
        List<String> titles = new ArrayList<>();
        for (Wallpaper wallpaper : wallpapers) {
            // A wallpaper's title here is its nick name.
            titles.add(wallpaper.getNickName());
        }
        return titles;
    }

    protected static List<String> titles(String format, int... numbers) {
        List<String> titles = new ArrayList<>();
        for (int number : numbers) {
            // Example: titles("Picture %d", 1, 3) gives Picture 1 and Picture 3.
            titles.add(String.format(format, number));
        }
        return titles;
    }
}
