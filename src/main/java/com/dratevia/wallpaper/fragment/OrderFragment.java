/*
 * Shows the featured wallpapers from FEATURED_LIST_URL in a pull-to-refresh list. Once
 * BaseFragment has inflated fragment_order, initView looks up the views, tints the refresh and
 * progress indicators and starts loading; pulling down calls loadData again. Results from
 * WallpaperApi are posted through MainThreadExecutor, where showList swaps in a new adapter and
 * layout manager, or the error branch hides the indicators and shows the error code. A tap on a
 * row passes that wallpaper to DetailActivity.
 */
package com.dratevia.wallpaper.fragment;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratevia.wallpaper.Constants;
import com.dratevia.wallpaper.adapter.PictureAdapter;
import com.dratevia.wallpaper.activity.DetailActivity;
import com.dratevia.wallpaper.api.WallpaperApi;
import com.dratevia.wallpaper.api.WallpaperListener;
import com.dratevia.wallpaper.model.Wallpaper;
import com.dratevia.wallpaper.util.AppContextUtil;
import com.dratevia.wallpaper.util.MainThreadExecutor;
import com.dratevia.wallpaper.util.PreferenceUtils;
import com.internal.wallpaper.R;

import java.util.List;

/**
 * The best choice page of the app.
 */
public class OrderFragment extends BaseFragment implements

        SwipeRefreshLayout.OnRefreshListener, PictureAdapter.OnItemClickListener {

    /**
     * RecyclerView.
     */
    private RecyclerView recyclerView;


    /**
     * The layoutManager of the RecyclerView.
     */
    private LinearLayoutManager layoutManager;

    /**
     * The progress view.
     */
    private ContentLoadingProgressBar progressBar;

    /**
     * The text that shows the error information.
     */
    private TextView errorView;

    /**
     * The refresh layout.
     */
    private SwipeRefreshLayout refreshLayout;

    /**
     * The adapter of the RecyclerView.
     */
    private PictureAdapter adapter;


    public static OrderFragment newInstance(int type) {
        return new OrderFragment();
    }


    @Override
    protected int getLayoutId() {
        // This layout must contain views with the id_news_rv, id_news_textnet, id_news_progress
        // and id_news_fresh ids that initView looks up.
        return R.layout.fragment_order;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // Inflation happens in BaseFragment, which stores the view in rootView; initView runs
        // later from onViewCreated and depends on it.
        return super.onCreateView(inflater, container, savedInstanceState);

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        recyclerView = rootView.findViewById(R.id.id_news_rv);

        errorView = rootView.findViewById(R.id.id_news_textnet);

        progressBar = rootView
                .findViewById(R.id.id_news_progress);

        refreshLayout = rootView
                .findViewById(R.id.id_news_fresh);

        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);

        refreshLayout.setColorSchemeResources(R.color.colorPrimary);

        refreshLayout.setOnRefreshListener(this);

        // The spinner's indeterminate drawable is tinted with colorPrimary by MULTIPLY to match
        // the refresh layout's colour scheme.
        progressBar.getIndeterminateDrawable().setColorFilter(
                getResources().getColor(R.color.colorPrimary),
                PorterDuff.Mode.MULTIPLY);

        // The spinner is hidden again only by showList, the onError callback, or the no-network
        // check in loadData.
        progressBar.show();

        loadData();
    }

    @Override
    public void onRefresh() {
        // The refreshing indicator set here is turned off in showList on success or in onError on
        // failure.
        refreshLayout.setRefreshing(true);
        loadData();
    }

    /**
     * Load data from Internet.
     */
    private void loadData() {

        // A missing network only hides the spinner and shows the error text; the request below is
        // still sent, and if it succeeds showList hides the text again.
        if (!AppContextUtil.isNetworkAvailable(getActivity())) {
            progressBar.hide();
            errorView.setVisibility(View.VISIBLE);
        }

        // Both callbacks are posted through MainThreadExecutor so that the views are changed only
        // inside the posted Runnable.
        WallpaperApi.loadPage(Constants.FEATURED_LIST_URL, 0, 20, new WallpaperListener() {
                    @Override
                    public void onLoaded(final List<Wallpaper> list) {
                        MainThreadExecutor.getInstance().post(new Runnable() {
                            @Override
                            public void run() {

                                showList(list);
                            }
                        });
                    }

                    @Override
                    public void onError(int code) {
                        MainThreadExecutor.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                refreshLayout.setRefreshing(false);
                                progressBar.hide();
                                // The error text is the code appended to "Error:", so a code of
                                // 500 is shown as "Error:500".
                                errorView.setText("Error:" + code);
                                errorView.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                });
    }

    /**
     * @param info List of wallpapers.
     */
    private void showList(final List<Wallpaper> info) {

        // A page that arrives after the fragment has left its activity has nowhere to show.
        if (getActivity() == null) {
            return;
        }

        refreshLayout.setRefreshing(false);

        progressBar.hide();

        errorView.setVisibility(View.GONE);

        // Each successful load builds a fresh layout manager and adapter from the received list,
        // so a refresh replaces everything shown rather than merging pages.
        layoutManager = new LinearLayoutManager(getActivity());

        layoutManager.setOrientation(OrientationHelper.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setHasFixedSize(true);

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // TAB_FEATURED is passed to the adapter as the tab this list belongs to.
        adapter = new PictureAdapter(getActivity(), info, Constants.TAB_FEATURED);

        // When the "anim" preference has never been stored, the default of true turns animation
        // on.
        boolean withAnim = (Boolean) PreferenceUtils.get(getActivity(),
        		"anim", true);

        if (withAnim) {
            adapter.setAnimationEnabled(true);
        } else {

            adapter.setAnimationEnabled(false);
        }

        adapter.setOnItemClickListener(this);

        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onItemClick(View itemView, Wallpaper item,int pos) {

        Bundle bundle = new Bundle();

        bundle.putSerializable(DetailActivity.INFO_KEY, item);

        // The tapped row is rebound, then DetailActivity starts with the wallpaper stored in the
        // bundle under INFO_KEY as a Serializable.
        adapter.notifyItemChanged(pos);

        DetailActivity.start(getActivity(), bundle);
    }
}
