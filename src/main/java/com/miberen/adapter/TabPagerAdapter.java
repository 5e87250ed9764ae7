/*
 * Supplies the pager's pages: the count is fixed when the adapter is built, each position gets a
 * new WebFragment, and only the current page's fragment is resumed.
 */
package com.miberen.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.miberen.web.WebFragment;

/**
 * One page a tab, each a new web page fragment.
 */
public class TabPagerAdapter extends FragmentStatePagerAdapter {

    private final int tabCount;

    public TabPagerAdapter(FragmentManager fragmentManager, int tabCount) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        // The position is ignored, so every tab holds its own separate fragment of the same class.
        return new WebFragment();
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
