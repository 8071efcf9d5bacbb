/*
 * Switches which tab fragment is visible in one container, using each tab's TabSource title as the
 * fragment tag. switchTo either removes every existing tab fragment and adds the target fresh, or
 * shows the target (creating it on first use) and hides the rest so created fragments keep their
 * state. currentPosition is the shared state: setInitialPosition seeds it, saveState and
 * restoreState carry it through a Bundle, and getCurrentFragment looks up the fragment under its
 * title.
 */
package com.dratevia.wallpaper.adapter;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Fragment 切换器。
 */

public class FragmentSwitcher {

    private static final String EXTRA_CURRENT_POSITION = "extra_current_position";

    /**
     * -1 marks that no position is set yet; setInitialPosition replaces it only while it is still
     * -1.
     */
    private int currentPosition = -1;

    private FragmentManager fragmentManager;

    @IdRes
    private int containerId;

    private TabSource tabSource;

    private int initialPosition;

    public FragmentSwitcher(FragmentManager fragmentManager, TabSource tabSource, @IdRes int containerId) {
        this.fragmentManager = fragmentManager;
        this.tabSource = tabSource;
        this.containerId = containerId;
    }

    /**
     * A null bundle leaves currentPosition as it is; a bundle without the key falls back to
     * initialPosition, which is 0 unless setInitialPosition ran first.
     */
    public void restoreState(Bundle bundle) {
        if (bundle != null) {
            this.currentPosition = bundle.getInt(EXTRA_CURRENT_POSITION, initialPosition);
        }
    }

    public void saveState(Bundle bundle) {
        bundle.putInt(EXTRA_CURRENT_POSITION, currentPosition);
    }

    /**
     * 切换到目标位置。
     * @param position 目标位置
     * @param reset 是否重置已创建的 fragment
     */
    public void switchTo(int position, boolean reset) {
        currentPosition = position;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Reset mode drops every tab's fragment and adds a newly created one, committing with
        // state loss allowed so it does not throw after state was saved.
        if (reset) {
            removeAllFragments(transaction);
            addFragment(position, transaction);
            transaction.commitAllowingStateLoss();
        } else {
            // 非重置模式
            int count = tabSource.getCount();
            // Visits every tab: for position 2 of 4, tab 2 is shown or created and tabs 0, 1 and 3
            // are hidden if they exist.
            for (int i = 0; i < count; ++i) {
                if (position == i) {
                    showFragment(i, transaction);
                } else {
                    hideFragment(i, transaction);
                }
            }
            // A plain commit, unlike the reset path, throws if the host has already saved its
            // state.
            transaction.commit();
        }
    }

    public void selectTab(int position) {
        switchTo(position, false);
    }

    /**
     * 清空所有 fragment
     */
    public void clearFragments(boolean allowLoss) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        removeAllFragments(ft);
        if (allowLoss) {
            ft.commitAllowingStateLoss();
        } else {
            ft.commit();
        }
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * 获取当前显示的 Fragment。
     * @return  {@code null} 则表明未创建
     */
    public Fragment getCurrentFragment() {
        // Returns null when the tab at currentPosition was never added; the lookup assumes titles
        // are distinct.
        String tag = tabSource.getTitle(currentPosition);
        return fragmentManager.findFragmentByTag(tag);
    }

    private void showFragment(int position, FragmentTransaction ft) {
        String tag = tabSource.getTitle(position);
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            ft.show(fragment);
        } else {
            addFragment(position, ft);
        }
    }

    private void hideFragment(int position, FragmentTransaction ft) {
        String tag = tabSource.getTitle(position);
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            ft.hide(fragment);
        }
    }

    /**
     * Tagging with the title is what lets later show, hide and remove calls find the fragment
     * again.
     */
    private void addFragment(int position, FragmentTransaction ft) {
        Fragment fragment = tabSource.getFragment(position);
        String tag = tabSource.getTitle(position);
        ft.add(containerId, fragment, tag);
    }

    private void removeAllFragments(FragmentTransaction ft) {
        int count = tabSource.getCount();
        for (int i = 0; i < count; ++i) {
            removeFragment(i, ft);
        }
    }

    private void removeFragment(int position, FragmentTransaction ft) {
        String tag = tabSource.getTitle(position);
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            ft.remove(fragment);
        }
    }

    public void setInitialPosition(int position) {
        this.initialPosition = position;
        if (this.currentPosition == -1) {
            this.currentPosition = position;
        }
    }
}
