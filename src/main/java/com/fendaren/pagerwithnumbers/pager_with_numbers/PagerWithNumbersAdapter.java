/*
 * Supplies the ViewPager with one page per index, each a fresh PagerWithNumbersFragment carrying
 * its position and the total page count. Because it extends FragmentStatePagerAdapter, pages far
 * from the current one are destroyed, and only their saved state is kept.
 */
package com.fendaren.pagerwithnumbers.pager_with_numbers;

import android.app.Activity;
import android.support.annotation.LayoutRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class PagerWithNumbersAdapter extends FragmentStatePagerAdapter {


    int NUM_PAGES;
    Activity activity;
    @LayoutRes
    int resLayout;

    public PagerWithNumbersAdapter(Activity activity, FragmentManager fm,
                                   int num_pages) {
        super(fm);
        this.NUM_PAGES = num_pages;
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        return PagerWithNumbersFragment.newInstance(position, NUM_PAGES);
    }

    @Override
    public int getCount() {
        return NUM_PAGES;
    }
}
