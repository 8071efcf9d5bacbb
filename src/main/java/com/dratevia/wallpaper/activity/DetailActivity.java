package com.dratevia.wallpaper.activity;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dratevia.wallpaper.db.DatabaseProvider;
import com.dratevia.wallpaper.model.Wallpaper;
import com.dratevia.wallpaper.util.Downloader;
import com.dratevia.wallpaper.util.ImageLoaderConfig;
import com.dratevia.wallpaper.util.Logger;
import com.dratevia.wallpaper.util.PermissionHelper;
import com.dratevia.wallpaper.util.PreferenceUtils;
import com.dratevia.wallpaper.util.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.internal.wallpaper.R;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.fenmevik.db.core.Database;

/**
 * Full-screen view of one Wallpaper taken from the launch extras under INFO_KEY, with favourite,
 * download, reload and set-as-wallpaper actions.
 */
public class DetailActivity extends BaseActivity {

    public static String INFO_KEY = "newInfoKey";
    ImageView wallpaperView;
    ProgressBar progressBar;
    ImageView downloadView;
    ImageView backView;
    ImageView collectView;
    ImageView clearView;
    ImageView setWallpaperView;
    boolean collected;
    private Wallpaper item;
    private MaterialDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The launching intent must carry extras holding a Wallpaper under INFO_KEY, as start()
        // passes them when the bundle is built that way.
        item = (Wallpaper) getIntent().getExtras().getSerializable(INFO_KEY);
        wallpaperView = findViewById(R.id.wallpaper);
        progressBar = findViewById(R.id.progress);
        downloadView = findViewById(R.id.iv_download);
        backView = findViewById(R.id.iv_back);
        collectView = findViewById(R.id.iv_collect);
        clearView = findViewById(R.id.iv_clear);
        setWallpaperView = findViewById(R.id.iv_setwallpaper);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Favourite state lives in a boolean preference keyed by the wallpaper id and defaults to
        // false, so an id never saved shows the plain icon.
        collected = (boolean) PreferenceUtils.get(getApplicationContext(), item.getId(), false);
        collectView.setImageResource(collected ? R.drawable.collect_select : R.drawable.collect);

        // Each tap flips the favourite in two places: the preference flag that drives the icon,
        // and the "collect" database through saveCollect.
        collectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is read again on every tap instead of trusting the field, so the toggle
                // follows whatever is stored at that moment.
                collected = (boolean) PreferenceUtils.get(getApplicationContext(), item.getId() + "", false);
                if (item == null)
                    return;
                if (collected) {
                    PreferenceUtils.remove(getApplicationContext(), item.getId() + "");
                    Snackbar.make(view,getResources().getText(R.string.collect_cancel), Snackbar.LENGTH_SHORT).show();
                    collectView.setImageResource(R.drawable.collect);
                    saveCollect(item,false);
                } else {
                    PreferenceUtils.put(getApplicationContext(), item.getId() + "", true);
                    Snackbar.make(view,getResources().getText(R.string.collect_done), Snackbar.LENGTH_SHORT).show();
                    collectView.setImageResource(R.drawable.collect_select);
                    saveCollect(item,true);
                }
            }
        });
        // A reload always asks for the full picture URL, skipping the cache check that the first
        // load does.
        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadImage(item, true);
            }
        });
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Without permission the tap only requests it and does not start the download.
        downloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PermissionHelper.hasPermission(DetailActivity.this)) {
                    Downloader.with(DetailActivity.this).load(item).start();
                } else {
                    PermissionHelper.requestPermission(DetailActivity.this);
                }
            }
        });
        setWallpaperView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setWallpaper(item);
            }
        });
        // The first load shows the full picture only if it is already cached, otherwise the
        // thumbnail.
        loadImage(item, false);
    }

    private void showLoading(String msg) {
        MaterialDialog.Builder mDialog = new MaterialDialog.Builder(this)
                .widgetColor(getResources().getColor(R.color.colorPrimary))
                .typeface(ScreenUtil.getMediumTypeface(this),
                        ScreenUtil.getRegularTypeface(this))
                .progress(true, 0).cancelable(false)
                .progressIndeterminateStyle(true)
                .content(msg)
                .contentColor(getResources().getColor(R.color.colorPrimary))
                .onAny((dialog, which) -> {
                });
        loadingDialog = mDialog.build();
        // Each call builds a new dialog and replaces loadingDialog, so the load callbacks can
        // dismiss only the latest one.
        if (!loadingDialog.isShowing()) loadingDialog.show();
    }
    /**
     * Loads the full picture into wallpaperView and applies the loaded bitmap as wallpaper. The
     * dialog shown here is closed in both the bitmap and the failReason overloads, so it does not
     * stay up after either outcome.
     */
    private void setWallpaper(Wallpaper item) {
        showLoading(getResources().getString(R.string.begin_setting_wallpaper));
        DisplayImageOptions.Builder builder = ImageLoaderConfig.createDisplayOptionsBuilder();
        builder.cacheInMemory(false);
        builder.cacheOnDisk(true);
        ImageLoader.getInstance().handleSlowNetwork(true);
        ImageLoader.getInstance().displayImage(item.getPictureUrl(), wallpaperView,
                builder.build(),
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        super.onLoadingStarted(imageUri, view);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        super.onLoadingFailed(imageUri, view, failReason);
                        if (loadingDialog != null && loadingDialog.isShowing())
                            loadingDialog.dismiss();
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        try {
                            WallpaperManager myWallpaperManager = WallpaperManager.getInstance(DetailActivity.this);
                            // An IOException from setBitmap is logged, and the dialog below still
                            // closes.
                            myWallpaperManager.setBitmap(loadedImage);
                        } catch (IOException e) {
                            ThrowableExtension.printStackTrace(e);
                        }

                        if (loadingDialog != null && loadingDialog.isShowing())
                            loadingDialog.dismiss();
                    }
                },
                null);
    }


    public enum WallpaperTarget {
        LOCKSCREEN,
        HOMESCREEN,
        HOMESCREEN_LOCKSCREEN
    }

    /**
     * Returns true only when a setBitmap call finished without IOException. Below API 24 (N) only
     * HOMESCREEN is applied; LOCKSCREEN and HOMESCREEN_LOCKSCREEN fall through and return false.
     */
    private static boolean setWallpaperTo(final Context context, final WallpaperTarget target, final Bitmap bitmap) {
        try {
            if (target == WallpaperTarget.HOMESCREEN_LOCKSCREEN && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // A null crop hint uses the whole bitmap, true allows backup, and the OR of both
                // flags sets home and lock screen in one call.
                WallpaperManager.getInstance(context.getApplicationContext()).setBitmap(bitmap, null, true, WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK);
                return true;
            } else if (target == WallpaperTarget.HOMESCREEN) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    WallpaperManager.getInstance(context.getApplicationContext()).setBitmap(bitmap, null, true, WallpaperManager.FLAG_SYSTEM);
                    return true;
                } else {
                    // Prior to N there is no wallpaper manager flag for HOMESCREEN.
                    WallpaperManager.getInstance(context.getApplicationContext()).setBitmap(bitmap);
                    return true;
                }
            } else if (target == WallpaperTarget.LOCKSCREEN && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                WallpaperManager.getInstance(context.getApplicationContext()).setBitmap(bitmap, null, true, WallpaperManager.FLAG_LOCK);
                return true;
            }
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return false;
    }

    private void share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, item.getPictureUrl());
        startActivity(Intent.createChooser(intent, getString(R.string.share_to)));
    }

    /**
     * The caller's bundle must hold the Wallpaper under INFO_KEY, since init reads it from there.
     */
    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * isNet false: the first load, with the view hidden until the load ends. isNet true: a
     * reload from the network, with the current image left on screen while the progress bar shows.
     */
    private void loadImage(Wallpaper item, boolean isNet) {
        if (!isNet) {
            wallpaperView.setVisibility(View.INVISIBLE);
        }
        progressBar.setVisibility(View.VISIBLE);
        String url;
        if (isNet) {
            url = item.getPictureUrl();
        } else {
            // Use the full picture only when it is already in the disk cache
            File file = ImageLoader.getInstance().getDiskCache().get(item.getPictureUrl());
            url = file != null && file.exists() ? item.getPictureUrl() : item.getThumbnailUrl();
        }
        DisplayImageOptions.Builder builder = ImageLoaderConfig.createDisplayOptionsBuilder();
        builder.cacheInMemory(false);
        builder.cacheOnDisk(true);

        ImageLoader.getInstance().handleSlowNetwork(true);
        ImageLoader.getInstance().displayImage(url, wallpaperView,
                builder.build(),
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        super.onLoadingStarted(imageUri, view);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        super.onLoadingFailed(imageUri, view, failReason);
                        // A failed load ends the progress too, and the view shows again.
                        wallpaperView.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        wallpaperView.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                    }
                },
                null);
    }
    /**
     * Mirrors one favourite change into the "collect" database. Synchronized on the activity so
     * overlapping calls run one after another. mList is used only for the id lookup; db.save and
     * db.delete are each called at most once per call.
     */
    public synchronized void saveCollect(Wallpaper itemBean, boolean collect) {
        Database db = DatabaseProvider.createDatabase(this, "collect");
        List<Wallpaper> mList = new ArrayList<>();

        try {
            // A read failure is only logged and leaves the empty list, so an add still goes ahead.
            mList = db.query(Wallpaper.class).list();
        } catch (InstantiationException | ParseException | IllegalAccessException | NoSuchFieldException e) {
            Logger.error(e.getMessage());
        }
        // Guards a null result so the loops below need no null check.
        if (mList == null) mList = new ArrayList<>();

        if (collect) {
            boolean exist = false;
            // Ids are compared with equals on stored items, so each stored getId() must be
            // non-null.
            for (Wallpaper item : mList) {
                if (item.getId().equals(itemBean.getId())) {
                    exist = true;
                    break;
                }
            }
            // db.save is reached only when no listed item has the same id, so a repeated add stores
            // nothing.
            if (!exist) {
                Logger.info("收藏里面没有保存data：" + itemBean.getId());
                mList.add(itemBean);
                try {
                    db.save(itemBean);
                } catch (Exception e) {
                    Logger.error(e.getMessage());
                }
            } else Logger.info("收藏里面已经存在data：" + itemBean.getId());
        } else {
            int pos = -1;
            for (Wallpaper item : mList) {
                if (item.getId().equals(itemBean.getId())) {
                    // With no break, a repeated id leaves pos at its last match; db.delete is still
                    // called only once.
                    pos = mList.indexOf(item);
                }
            }
            // pos stays -1 when the id is not listed, and then nothing is removed.
            if (pos >= 0) {
                mList.remove(pos);
                try {
                    db.delete(itemBean);
                } catch (Exception e) {
                    Logger.error(e.getMessage());
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_news_content, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both handled items return true to consume the event; anything else goes to the
        // superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_share:
                share();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
