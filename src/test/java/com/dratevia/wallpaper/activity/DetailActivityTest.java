/*
 * Robolectric tests of DetailActivity, the page a Latest card opens. They cover toggling the
 * favourite heart with its storage in both PreferenceUtils and the collect database, showing the
 * thumbnail and then the full picture, setting the system wallpaper, and downloading with and
 * without storage permission. Sharing the link and leaving the page are tested too. Most tests
 * reach the page the way a user does, through openFirstCard against the API server started by
 * AppTestBase. They wait on visible state through waitFor rather than on fixed delays.
 */
package com.dratevia.wallpaper.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ImageView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dratevia.wallpaper.AppTestBase;
import com.dratevia.wallpaper.Constants;
import com.dratevia.wallpaper.model.Wallpaper;
import com.dratevia.wallpaper.util.Downloader;
import com.dratevia.wallpaper.util.PreferenceUtils;
import com.internal.wallpaper.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;

/**
 * mdpi sets one dp to one pixel, so the bitmap heights that waitForPicture reads are the pixel
 * sizes of the served pictures.
 */
@Config(qualifiers = "w600dp-h1200dp-mdpi")
public class DetailActivityTest extends AppTestBase {

    /**
     * Taps the first card of the Latest list and returns the DetailActivity it starts.
     */
    private static ActivityController<DetailActivity> openFirstCard() {
        // try-with-resources closes the main controller, and with it MainActivity, once the
        // started intent is taken; DetailActivity is then built from that intent alone.
        try (ActivityController<MainActivity> main = launchMain()) {
            loadedList(shownFragment(main.get()));
            // In Robolectric a tap only records the intent, so the next started activity is read
            // back and built by hand.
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
            // The wallpaper travels as a Serializable extra under INFO_KEY; w01 is the first item
            // the API server serves.
            Wallpaper item = (Wallpaper) detail.getIntent().getSerializableExtra(DetailActivity.INFO_KEY);
            assertEquals("w01", item.getId());
            View heart = detail.findViewById(R.id.iv_collect);

            // The first tap adds: the preference flag and the database row are both written, and a
            // snackbar confirms.
            heart.performClick();
            assertTrue(isFavourite("w01"));
            assertEquals(Collections.singletonList("w01"), storedIds());
            waitForSnackbar(detail, R.string.collect_done);

            // The second tap removes both and shows the cancel snackbar.
            heart.performClick();
            assertFalse(isFavourite("w01"));
            assertTrue(storedIds().isEmpty());
            waitForSnackbar(detail, R.string.collect_cancel);

            // Stored elsewhere in the meantime: the next tap removes it.
            PreferenceUtils.put(RuntimeEnvironment.getApplication(), "w01", true);
            // The state is read again on this tap rather than remembered from the last one, so the
            // forced true leads to removal and the heart shows the empty collect icon.
            heart.performClick();
            assertFalse(isFavourite("w01"));
            assertEquals(R.drawable.collect, imageResource(detail.getWindow().getDecorView(), R.id.iv_collect));
        }
    }

    private static File cached(String url) {
        // The disk cache's file for url; its existence shows whether the full picture has been
        // fetched.
        return ImageLoader.getInstance().getDiskCache().get(url);
    }

    /**
     * Waits until the picture shows, and returns its height: 520 for the thumbnail, 960 for the
     * full picture (the screen is large enough for both to show unscaled).
     */
    private static int waitForPicture(DetailActivity detail) {
        // The progress view goes GONE once loading has ended either way, which is the signal to
        // read the picture.
        waitFor(() -> detail.findViewById(R.id.progress).getVisibility() == View.GONE);
        ImageView view = detail.findViewById(R.id.wallpaper);
        assertEquals(View.VISIBLE, view.getVisibility());
        // The shown bitmap's height tells the thumbnail from the full picture.
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getHeight();
    }

    @Test
    public void openingShowsTheThumbnailAndReloadTheFullPicture() {
        try (ActivityController<DetailActivity> controller = openFirstCard()) {
            DetailActivity detail = controller.get();
            Wallpaper item = (Wallpaper) detail.getIntent().getSerializableExtra(DetailActivity.INFO_KEY);
            // The thumbnail shows first while the full picture is neither shown nor cached.
            assertEquals(520, waitForPicture(detail));
            assertFalse(cached(item.getPictureUrl()).exists());

            // iv_clear asks for the full picture: the progress shows again at once, then the 960
            // pixel picture replaces the thumbnail.
            detail.findViewById(R.id.iv_clear).performClick();
            assertEquals(View.VISIBLE, detail.findViewById(R.id.progress).getVisibility());
            assertEquals(960, waitForPicture(detail));
        }
    }

    @Test
    public void openingShowsTheFullPictureWhenItIsCached() {
        String picture = Constants.API_HOST + "/images/blue.png";
        // Fetches the full picture into the disk cache beforehand, so opening the page finds it
        // and shows it directly.
        ImageLoader.getInstance().loadImageSync(picture, new DisplayImageOptions.Builder().cacheOnDisk(true).build());
        try (ActivityController<DetailActivity> controller = openFirstCard()) {
            assertEquals(960, waitForPicture(controller.get()));
        }
    }

    @Test
    public void openingWithoutPictureEndsTheProgress() {
        // A wallpaper the server has no picture for, with the same absent url as thumbnail, built
        // directly instead of through a card.
        Wallpaper missing = new Wallpaper();
        missing.setId("gone");
        missing.setPictureUrl(Constants.API_HOST + "/images/gone.png");
        missing.setThumbnailUrl(missing.getPictureUrl());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra(DetailActivity.INFO_KEY, missing);
        try (ActivityController<DetailActivity> controller = Robolectric.buildActivity(DetailActivity.class, intent).setup()) {
            DetailActivity detail = controller.get();
            waitFor(() -> detail.findViewById(R.id.progress).getVisibility() == View.GONE);
            // Even when both loads fail the progress ends and the picture view stays visible.
            assertEquals(View.VISIBLE, detail.findViewById(R.id.wallpaper).getVisibility());
        }
    }

    private static MaterialDialog setWallpaper(DetailActivity detail) {
        detail.findViewById(R.id.iv_setwallpaper).performClick();
        // The latest dialog Robolectric recorded, which the tap just opened.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(detail.getString(R.string.begin_setting_wallpaper), dialog.getContentView().getText().toString());
        // The dialog closes when setting ends, whether or not it succeeded; the callers check
        // which.
        waitFor(() -> !dialog.isShowing());
        return dialog;
    }

    @Test
    public void setAsWallpaperHandsTheFullPictureToWallpaperManager() {
        try (ActivityController<DetailActivity> controller = openFirstCard()) {
            setWallpaper(controller.get());
            // Robolectric's WallpaperManager records the bitmap set for the system screen.
            Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(controller.get()))
                    .getBitmap(WallpaperManager.FLAG_SYSTEM);
            assertTrue(wallpaper != null && wallpaper.getWidth() > 0);
        }
    }

    @Test
    public void setAsWallpaperWithoutPictureDismissesTheDialog() {
        try (ActivityController<DetailActivity> controller = openFirstCard()) {
            // Stopping the server before the tap makes the full picture fail to load; the dialog
            // still closes and no wallpaper is set.
            api.stop();
            setWallpaper(controller.get());
            assertNull(shadowOf(WallpaperManager.getInstance(controller.get())).getBitmap(WallpaperManager.FLAG_SYSTEM));
        }
    }

    @Test
    public void downloadWritesThePictureWithPermission() throws Exception {
        // Granted before the page opens, so the download tap goes straight to Downloader.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        try (ActivityController<DetailActivity> controller = openFirstCard()) {
            Wallpaper item = (Wallpaper) controller.get().getIntent().getSerializableExtra(DetailActivity.INFO_KEY);
            controller.get().findViewById(R.id.iv_download).performClick();
            File file = Downloader.getFile(item);
            String told = controller.get().getString(R.string.download_saved, file.getAbsolutePath());
            // The toast comes through MainThreadExecutor after the background copy, so the test
            // waits for its text, which carries the file path.
            waitFor(() -> told.equals(ShadowToast.getTextOfLatestToast()));
            // The saved bytes equal the served file, so the copy loop wrote the whole stream.
            assertArrayEquals(Files.readAllBytes(Paths.get("stubs/images/blue.png")), Files.readAllBytes(file.toPath()));
        }
    }

    @Test
    public void downloadWithoutPermissionRequestsIt() throws Exception {
        try (ActivityController<DetailActivity> controller = openFirstCard()) {
            Wallpaper item = (Wallpaper) controller.get().getIntent().getSerializableExtra(DetailActivity.INFO_KEY);
            controller.get().findViewById(R.id.iv_download).performClick();
            // Without the grant, the tap asks for WRITE_EXTERNAL_STORAGE instead of downloading.
            assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    shadowOf(controller.get()).getLastRequestedPermission().requestedPermissions);
            // A short fixed wait gives any download thread time to write before the file's absence
            // is checked.
            Thread.sleep(300);
            assertFalse(Downloader.getFile(item).exists());
        }
    }

    @Test
    public void shareSendsThePictureLinkThroughAChooser() {
        try (ActivityController<DetailActivity> controller = openFirstCard()) {
            DetailActivity detail = controller.get();
            // The share item is passed straight to onOptionsItemSelected; true means the activity
            // handled it.
            assertTrue(detail.onOptionsItemSelected(new RoboMenuItem(R.id.action_share)));
            Intent chooser = shadowOf(detail).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // The chooser wraps the ACTION_SEND intent, whose text is the full picture's URL.
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(Constants.API_HOST + "/images/blue.png", send.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    @Test
    public void backAndHomeFinish() {
        try (ActivityController<DetailActivity> controller = openFirstCard()) {
            // The on-screen back arrow finishes the page.
            controller.get().findViewById(R.id.iv_back).performClick();
            assertTrue(controller.get().isFinishing());
        }
        try (ActivityController<DetailActivity> controller = openFirstCard()) {
            int options = controller.get().getSupportActionBar().getDisplayOptions();
            // The action bar shows the up arrow, and its home item finishes the page as well.
            assertTrue((options & ActionBar.DISPLAY_HOME_AS_UP) != 0);
            assertTrue(controller.get().onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
            assertTrue(controller.get().isFinishing());
        }
    }
}
