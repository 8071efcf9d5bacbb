/*
 * Tests CollectFragment, the favourites tab, by seeding favourites before launch and reading them
 * back from its list. favourite writes both the per-id preference flag and the row in
 * App.collectDb, the two records these tests expect to stay in step.
 */
package com.dratevia.wallpaper.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dratevia.wallpaper.App;
import com.dratevia.wallpaper.AppTestBase;
import com.dratevia.wallpaper.activity.MainActivity;
import com.dratevia.wallpaper.model.Wallpaper;
import com.dratevia.wallpaper.util.PreferenceUtils;
import com.internal.wallpaper.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

public class CollectFragmentTest extends AppTestBase {

    private static void favourite(String id, String title) throws Exception {
        Wallpaper wallpaper = new Wallpaper();
        wallpaper.setId(id);
        wallpaper.setNickName(title);
        PreferenceUtils.put(RuntimeEnvironment.getApplication(), id, true);
        App.collectDb.save(wallpaper);
    }

    @Test
    public void listsStoredFavouritesAndDropsARemovedOne() throws Exception {
        favourite("a1", "first");
        favourite("a2", "second");
        try (ActivityController<MainActivity> controller = launchMain()) {
            CollectFragment favourites = (CollectFragment) select(controller.get(), 2);
            RecyclerView list = favourites.getView().findViewById(R.id.id_fav_rv);
            // The list shows the favourites in the order they were saved.
            assertEquals(Arrays.asList("first", "second"), favouriteTitles(favourites));

            // Un-hearting the first card removes it from the adapter at once and from storage,
            // leaving only a2.
            card(list, 0).findViewById(R.id.iv_collect).performClick();
            assertEquals(1, list.getAdapter().getItemCount());
            assertEquals(Arrays.asList("a2"), storedIds());
        }
    }

    /**
     * With nothing stored, the empty text is visible and a snackbar with collect_no_data appears.
     * Checked exceptions from the helpers are rethrown as AssertionError.
     */
    @Test
    public void nothingStoredShowsEmptyTextAndSnackbar() {
        try (ActivityController<MainActivity> controller = launchMain()) {
            CollectFragment favourites = (CollectFragment) select(controller.get(), 2);
            assertEquals(View.VISIBLE, favourites.getView().findViewById(R.id.id_no_news).getVisibility());
            waitForSnackbar(controller.get(), R.string.collect_no_data);
            assertTrue(storedIds().isEmpty());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
