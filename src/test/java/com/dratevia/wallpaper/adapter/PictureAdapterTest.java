/*
 * Tests PictureAdapter, which backs the picture cards, inside a launched MainActivity. One test
 * follows a card's heart through an add, a second add with the same id, and a removal, checking
 * the preference flag, the stored ids and the heart image at each step. The other test builds and
 * binds a holder directly to show that the entry animation depends on setAnimationEnabled.
 */
package com.dratevia.wallpaper.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dratevia.wallpaper.AppTestBase;
import com.dratevia.wallpaper.Constants;
import com.dratevia.wallpaper.activity.MainActivity;
import com.dratevia.wallpaper.model.Wallpaper;
import com.internal.wallpaper.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

public class PictureAdapterTest extends AppTestBase {

    @Test
    public void cardHeartAddsAndRemovesFavourite() throws Exception {
        try (ActivityController<MainActivity> controller = launchMain()) {
            PictureAdapter adapter = loadedList(shownFragment(controller.get()));
            View card = card(controller.get().findViewById(R.id.id_news_rv), 0);
            // Starts from the unselected heart, so the first click has to add the favourite.
            assertEquals(R.drawable.collect, imageResource(card, R.id.iv_collect));

            card.findViewById(R.id.iv_collect).performClick();
            assertTrue(isFavourite("w01"));
            assertEquals(Collections.singletonList("w01"), storedIds());
            assertEquals(R.drawable.collect_select, imageResource(card, R.id.iv_collect));

            // A different Wallpaper object with the same id and another title is added again.
            // Storage still holds one id, which shows favourites are keyed by id.
            Wallpaper sameId = new Wallpaper();
            sameId.setId("w01");
            sameId.setNickName("another");
            adapter.updateCollection(sameId, true);
            assertEquals(Collections.singletonList("w01"), storedIds());

            // The same heart, not bound again, takes the favourite back.
            card.findViewById(R.id.iv_collect).performClick();
            assertFalse(isFavourite("w01"));
            assertTrue(storedIds().isEmpty());
            assertEquals(R.drawable.collect, imageResource(card, R.id.iv_collect));
        }
    }

    /**
     * Runs the same build-and-bind twice with a fresh adapter holding one empty Wallpaper. The
     * holder's view has an animation only in the enabled pass.
     */
    @Test
    public void entryAnimationPlaysOnlyWhenEnabled() {
        try (ActivityController<MainActivity> controller = launchMain()) {
            RecyclerView parent = controller.get().findViewById(R.id.id_news_rv);
            for (boolean enabled : new boolean[]{true, false}) {
                PictureAdapter adapter = new PictureAdapter(controller.get(),
                        Collections.singletonList(new Wallpaper()), Constants.TAB_LATEST);
                adapter.setAnimationEnabled(enabled);
                // The adapter is called directly rather than through the RecyclerView, so no
                // layout pass or recycling can affect the animation check.
                RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, PictureAdapter.TYPE_PICTURE);
                adapter.onBindViewHolder(holder, 0);
                assertEquals(enabled, holder.itemView.getAnimation() != null);
            }
        }
    }
}
