/*
 * Supplies the four main tabs by position: latest and featured wallpaper lists, favorites and
 * about, with Chinese titles that FragmentSwitcher also uses as fragment tags.
 */
package com.dratevia.wallpaper.adapter;

import android.support.v4.app.Fragment;

import com.dratevia.wallpaper.Constants;
import com.dratevia.wallpaper.fragment.AboutFragment;
import com.dratevia.wallpaper.fragment.CollectFragment;
import com.dratevia.wallpaper.fragment.HomeFragment;
import com.dratevia.wallpaper.fragment.OrderFragment;

public class TabAdapter implements TabSource{

    /**
     * Array length sets the tab count, and titles must stay distinct because they are the fragment
     * tags.
     */
    private static final String[] TITLES = {"最新", "精选", "收藏", "关于"};

    @Override
    public Fragment getFragment(int position) {
        switch (position) {
            case Constants.TAB_LATEST:
                return HomeFragment.newInstance(Constants.TAB_LATEST);
            case Constants.TAB_FEATURED:
                return OrderFragment.newInstance(0);
            case Constants.TAB_FAVORITES:
                return CollectFragment.newInstance();
            case 3:
                return AboutFragment.newInstance();
            // Any position outside 0 to 3 yields null, while getTitle throws for those positions.
            default:
                return null;
        }
    }

    @Override
    public String getTitle(int position) {
        return TITLES[position];
    }



    @Override
    public int getCount() {
        return TITLES.length;
    }
}
