package com.dratevia.wallpaper.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.dratevia.wallpaper.adapter.FragmentSwitcher;
import com.dratevia.wallpaper.adapter.TabAdapter;
import com.dratevia.wallpaper.fragment.HomeFragment;
import com.dratevia.wallpaper.util.AppContextUtil;
import com.internal.wallpaper.R;

import it.sephiroth.android.library.bottomnavigation.BottomNavigation;

import sdaf.wer.asd.c.a.h;
import sdaf.wer.asd.c.a.i;
import sdaf.wer.asd.c.a.j;
import sdaf.wer.asd.c.a.m;
import sdaf.wer.asd.c.a.n;
import sdaf.wer.asd.c.a.o;
import sdaf.wer.asd.c.a.q;
import sdaf.wer.asd.c.a.t;
import sdaf.wer.asd.c.a.v;
import sdaf.wer.asd.c.e;
import sdaf.wer.asd.c.f;
import sdaf.wer.asd.c.g;

/**
 * Hosts fragments switched from the bottom navigation. It also implements e and f so it can pass
 * itself to g in initAds and again in releaseAds.
 */
public class MainActivity extends BaseActivity implements BottomNavigation.OnMenuItemSelectionListener, e, f {

    private static final int DEFAULT_PAGE = 0;
    private FragmentSwitcher pager;
    private BottomNavigation bottomNavigation;
    private int currentTab = DEFAULT_PAGE;
    private Toolbar toolbar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setupViews(savedInstanceState);
        initAds();
    }

    private void setupViews(Bundle savedInstanceState) {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
        // The toolbar scrolls off with the content and comes back as soon as scrolling reverses.
        params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);

        pager = new FragmentSwitcher(getSupportFragmentManager(), new TabAdapter(), R.id.id_container);
        pager.setInitialPosition(DEFAULT_PAGE);
        // savedInstanceState is null on a fresh start.
        pager.restoreState(savedInstanceState);
        pager.selectTab(pager.getCurrentPosition());

        bottomNavigation = findViewById(R.id.BottomNavigation);
        bottomNavigation.setOnMenuItemClickListener(this);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The pager state goes into the same bundle that setupViews hands to restoreState.
        pager.saveState(outState);
    }


    /**
     * The selected position doubles as the fragment index in the switcher.
     */
    @Override
    public void onMenuItemSelect(@IdRes int newTabId, int position, boolean fromUser) {
        currentTab = position;
        pager.selectTab(position);
    }

    @Override
    public void onMenuItemReselect(@IdRes int tabId, int currentPage, boolean fromUser) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.action_main_share:
                return true;

            case R.id.action_main_setting:
                return true;

            case R.id.action_main_top:
                // The toast shows only when the current fragment is not a HomeFragment; on the
                // home tab the action is consumed with no feedback.
                if (!(pager.getCurrentFragment() instanceof HomeFragment)) {
                    Toast.makeText(this, "主页", Toast.LENGTH_SHORT).show();
                }
                return true;
            case R.id.action_main_comment:
                // Opens this app's own package page in the named market app.
                AppContextUtil.openMarketDetail(getPackageName(), "com.coolapk.market", this);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // releaseAds repeats the q and g calls of initAds with this activity as e and f, so it
        // runs on every destroy.
        releaseAds();
    }

    private void initAds() {

        // This configuration runs first, before any q or g call below.
        sdaf.wer.asd.a_2.a(this).a("YOUR_APP_ID", "YOUR_APP_SECRET", false);
        q.a(this).a();
        g s = g.a((Context) this);
        s.a();
        s.a(1.0f);
        s.b(1.0f);
        s.a((e) this);
        s.a((f) this);

        // The follow-up calls run inside the result callback, so they never run before a list
        // arrives. Only the first entry of a list that passes the null and e() checks is used.
        q.a(this).a(
                1,
                1,
                10,
                new m() {
                    @Override
                    public void a() {

                    }

                    @Override
                    public void a(Context context, o adList) {
                        if (adList != null && !adList.e()) {
                            n nativeAd = adList.a(0);        // 取第一条广告
                            q.a(MainActivity.this).a(MainActivity.this, nativeAd, new sdaf.wer.asd.c.a.a_2() {
                                @Override
                                public void a() {

                                }
                            });
                            q.a(MainActivity.this).a(nativeAd, new i() {
                                @Override
                                public void a() {
                                }

                                @Override
                                public void a(Context context, j recommendAd) {
                                    if (recommendAd != null) {
                                        q.a(MainActivity.this).a(MainActivity.this, recommendAd, new sdaf.wer.asd.c.a.a_2() {
                                            @Override
                                            public void a() {

                                            }
                                        });
                                    }
                                }

                                @Override
                                public void a(int i) {
                                }
                            });
                        }
                    }

                    @Override
                    public void a(int i) {

                    }


                }
        );
        q.a(this).a(
                1,
                10,
                new t() {
                    @Override
                    public void a() {
                    }

                    @Override
                    public void a(h adList) {
                        // Same rule as above: only entry 0 of a non-null list that passes c() is
                        // used.
                        if (adList != null && !adList.c()) {
                            sdaf.wer.asd.c.a.g nativeAd = adList.a(0);        // 取第一条广告
                            q.a(MainActivity.this).a(nativeAd, new v() {
                                @Override
                                public void a() {
                                }

                                @Override
                                public void a(int i) {
                                }
                            });
                        }
                    }

                    @Override
                    public void a(int i) {

                    }
                }
        );
    }

    private void releaseAds() {
        q.a(this).b();
        g s = g.a((Context) this);
        s.b((e) this);
        s.b((f) this);
    }

    @Override
    public void a(Context context, sdaf.wer.asd.c.b ad) {
        // Only entry 0 is used, and only when ad is non-null and b() is false.
        if (ad != null && !ad.b()) {
            ad.a(0).a();
        }
    }

    @Override
    public void a(float offset) {

    }
}
