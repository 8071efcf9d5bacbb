/*
 * Fragment for the about page: BaseFragment inflates getLayoutId, then initView fills the version
 * text with the app's version name.
 */
package com.dratevia.wallpaper.fragment;

import android.os.Bundle;
import android.widget.TextView;

import com.dratevia.wallpaper.util.AppContextUtil;
import com.internal.wallpaper.R;

/**
 * The about page of the app: its name and version.
 */
public class AboutFragment extends BaseFragment {

	public static AboutFragment newInstance() {
		return new AboutFragment();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_about;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		TextView versionView = rootView.findViewById(R.id.tv_version);
		// about_version is used as a format string whose placeholder takes the version name that
		// AppContextUtil reads for the activity.
		versionView.setText(getString(R.string.about_version,
				AppContextUtil.getVersionName(getActivity())));
	}
}
