/*
 * Shows the latest wallpapers, fetched over the network, in a pull-to-refresh list. BaseFragment
 * inflates fragment_home and then calls initView, which finds the views, tints the indicators and
 * starts the first load; a swipe runs the same loadData. loadData asks WallpaperApi for a page
 * from WORK_ITEM_LIST_URL and posts each outcome through MainThreadExecutor, where showList builds
 * a new adapter or the error path shows the code. Tapping a row opens DetailActivity with the
 * chosen wallpaper.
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
 *The home page of the app.
 */
public class HomeFragment extends BaseFragment implements

		SwipeRefreshLayout.OnRefreshListener, PictureAdapter.OnItemClickListener {

    /**
     * RecyclerView.
     */
	private RecyclerView newsRecyclerView;

    /**
     * The layoutManager of the RecyclerView.
     */
	private LinearLayoutManager newsLayoutManager;

    /**
     * The progress view.
     */
	private ContentLoadingProgressBar progressBar;

    /**
     * The text that shows the error information.
     */
	private TextView netErrorView;

    /**
     * The refresh layout.
     */
	private SwipeRefreshLayout refreshLayout;

    /**
     * The adapter of the RecyclerView.
     */
	private PictureAdapter adapter;


	public static HomeFragment newInstance(int type) {
		return new HomeFragment();
	}


	@Override
	protected int getLayoutId() {
		return R.layout.fragment_home;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// BaseFragment inflates getLayoutId() into rootView here, and initView relies on that
		// field being set before it looks up any view.
		return super.onCreateView(inflater, container, savedInstanceState);

	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		newsRecyclerView = rootView.findViewById(R.id.id_news_rv);

		netErrorView = rootView.findViewById(R.id.id_news_textnet);

		progressBar = rootView
				.findViewById(R.id.id_news_progress);

		refreshLayout = rootView
				.findViewById(R.id.id_news_fresh);

		refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);

		refreshLayout.setColorSchemeResources(R.color.colorPrimary);

		refreshLayout.setOnRefreshListener(this);

		// MULTIPLY tints the indeterminate spinner with colorPrimary, the same colour given to the
		// refresh layout above.
		progressBar.getIndeterminateDrawable().setColorFilter(
				getResources().getColor(R.color.colorPrimary),
				PorterDuff.Mode.MULTIPLY);

		// The spinner stays visible until showList or the onError callback hides it.
		progressBar.show();

		loadData();
	}

	@Override
	public void onRefresh() {
		// Only showList or the onError callback clears this refreshing state again.
		refreshLayout.setRefreshing(true);
		loadData();
	}

	/**
	 * Load data from Internet.
	 */
	private void loadData() {

		// Without a network the spinner is hidden and the error text shown, but the request below
		// is still made, so a later success hides the text again in showList.
		if (!AppContextUtil.isNetworkAvailable(getActivity())) {
			progressBar.hide();
			netErrorView.setVisibility(View.VISIBLE);
		}

		// The listener's callbacks are posted through MainThreadExecutor before any view is
		// touched.
		WallpaperApi.loadPage(Constants.WORK_ITEM_LIST_URL, 0, 20, new WallpaperListener() {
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
								// An error code of 404, for example, is shown as "Error:404".
								netErrorView.setText("Error:" + code);
								netErrorView.setVisibility(View.VISIBLE);
							}
						});
					}
				});
	}

	/**
	 *
	 * @param info List of wallpapers.
	 */
	private void showList(final List<Wallpaper> info) {

		// A page that arrives after the fragment has left its activity has nowhere to show.
		if (getActivity() == null) {
			return;
		}

		refreshLayout.setRefreshing(false);

		progressBar.hide();

		netErrorView.setVisibility(View.GONE);

		// A new layout manager and adapter are built on every successful load, so a refresh
		// replaces the whole list instead of adding to it.
		newsLayoutManager = new LinearLayoutManager(getActivity());

		newsLayoutManager.setOrientation(OrientationHelper.VERTICAL);

		newsRecyclerView.setLayoutManager(newsLayoutManager);

		newsRecyclerView.setHasFixedSize(true);

		newsRecyclerView.setItemAnimator(new DefaultItemAnimator());

		adapter = new PictureAdapter(getActivity(), info, Constants.TAB_LATEST);

		// The stored "anim" preference defaults to true when it has never been set.
		Boolean withAnim = (Boolean) PreferenceUtils.get(getActivity(), "anim", true);

		if (withAnim) {
			adapter.setAnimationEnabled(true);
		} else {

			adapter.setAnimationEnabled(false);
		}


		adapter.setOnItemClickListener(this);

		newsRecyclerView.setAdapter(adapter);

	}

	@Override
	public void onItemClick(View itemView, Wallpaper item,int pos) {

		Bundle bundle = new Bundle();

		bundle.putSerializable(DetailActivity.INFO_KEY, item);

		// The row is rebound before DetailActivity starts; the wallpaper travels in the bundle as
		// a Serializable under INFO_KEY.
		adapter.notifyItemChanged(pos);

		DetailActivity.start(getActivity(), bundle);
	}
}
