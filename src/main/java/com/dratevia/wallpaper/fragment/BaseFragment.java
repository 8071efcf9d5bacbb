package com.dratevia.wallpaper.fragment;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Custom base fragment class that provide some useful method.
 */
public abstract class BaseFragment extends Fragment {

	/**
	 * Root view of the fragment.
	 */
	protected View rootView;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager adds the returned view to the
		// container; passing true would attach it twice.
		rootView = inflater.inflate(getLayoutId(), container, false);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initView runs only after onCreateView has set rootView, so subclasses may call
		// rootView.findViewById there.
		initView(savedInstanceState);
	}

	/**
	 * Init views.
	 * @param savedInstanceState Can be null.
	 */

	protected abstract void initView(Bundle savedInstanceState);

	/**
	 * Get layout id of the fragment.
	 * @return Layout resource XML ID.
	 */
	@LayoutRes
	protected abstract int getLayoutId();


}
