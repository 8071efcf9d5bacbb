/*
 * Supplies, per tab position, a new fragment, its title and the total tab count.
 */
package com.dratevia.wallpaper.adapter;

import android.support.v4.app.Fragment;

public interface TabSource {

    Fragment getFragment(int position);

    String getTitle(int position);

    int getCount();
}
