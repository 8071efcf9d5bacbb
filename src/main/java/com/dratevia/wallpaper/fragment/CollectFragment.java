package com.dratevia.wallpaper.fragment;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dratevia.wallpaper.App;
import com.dratevia.wallpaper.Constants;
import com.dratevia.wallpaper.activity.DetailActivity;
import com.dratevia.wallpaper.adapter.PictureAdapter;
import com.dratevia.wallpaper.model.Wallpaper;
import com.internal.wallpaper.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * The favorite page of the app.
 */
public class CollectFragment extends BaseFragment implements

		PictureAdapter.OnItemClickListener {

    /**
     * The empty text.
     */
	private TextView emptyView;

    /**
     * RecyclerView.
     */
	private RecyclerView recyclerView;

    /**
     * The layoutManager of the RecyclerView.
     */
	private LinearLayoutManager layoutManager;

    /**
     * The adapter of the RecyclerView.
     */
	private PictureAdapter adapter;

    /**
     * List of favorite wallpapers.
     */
	List<Wallpaper> items = new ArrayList<>();

	/**
	 * False until the first onResume, which follows initView's own load.
	 */
	private boolean resumedBefore;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_collect;
	}

	public static CollectFragment newInstance() {
		return new CollectFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		recyclerView = rootView.findViewById(R.id.id_fav_rv);
		emptyView = rootView.findViewById(R.id.id_no_news);

		layoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setHasFixedSize(true);
		recyclerView.setItemAnimator(new DefaultItemAnimator());


		adapter = new PictureAdapter(getActivity(), items, Constants.TAB_FAVORITES);
		adapter.setOnItemClickListener(this);
	recyclerView.setAdapter(adapter);

		// Must run after the adapter is created, because loadData ends by notifying it.
		loadData();
	}

	/**
	 * Load the data stored in the database.
	 */
	public void loadData(){
		List<Wallpaper> items = null;
        try {

            // If this throws, items stays null and the empty branch below handles it.
            items = App.collectDb.query(Wallpaper.class).list();

        } catch (java.lang.InstantiationException | ParseException | IllegalAccessException |
                NoSuchFieldException e) {
           e.printStackTrace();
        }
		// A null result shows the empty text and a snackbar; an empty list shows the empty text
		// below.
		if (items == null) {
			emptyView.setVisibility(View.VISIBLE);
            Snackbar.make(recyclerView,
                    getResources().getText(R.string.collect_no_data),
                    Snackbar.LENGTH_SHORT)
                    .show();
			return;
		}
        // The field list is refilled in place instead of reassigned, since it is the list object
        // handed to the adapter.
        this.items.clear();
		for (Wallpaper item : items) {
			this.items.add(item);
		}

		emptyView.setVisibility(this.items.isEmpty() ? View.VISIBLE : View.GONE);
		// The adapter swaps in a list of its own after a removal, so it is handed this one again.
		adapter.setPictures(this.items);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Back from another screen, such as DetailActivity, the favourites may have changed.
		if (resumedBefore && !isHidden()) {
			loadData();
		}
		resumedBefore = true;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			loadData();
		}
	}

    @Override
	public void onItemClick(View itemView, Wallpaper item , int pos) {

		Bundle bundle = new Bundle();

		// Wallpaper has to be Serializable to travel in the Bundle to DetailActivity.
		bundle.putSerializable(DetailActivity.INFO_KEY, item);

		items.set(pos, item);

		adapter.notifyItemChanged(pos);

		DetailActivity.start(getActivity(), bundle);

	}

}
