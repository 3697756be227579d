/*
 * Supplies a ViewPager with the fragments of a fixed array: page i is frags[i], and the page count
 * is the array length.
 */
package com.evledex.mycoffee.main.cupTest;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evledex.mycoffee.base.BaseBackFragment;

/**
 * Pager adapter over a fixed array of pages; position i shows frags[i].
 */
public class CupFragmentAdapter extends FragmentPagerAdapter {
    private static final String TAG = "CupFragmentAdapter";

    /**
     * The caller's array, kept by reference; its length fixes the page count.
     */
    private final BaseBackFragment[] frags;

    public CupFragmentAdapter(FragmentManager fm, BaseBackFragment[] frags) {
        super(fm);
        this.frags = frags;
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside the array throws ArrayIndexOutOfBoundsException.
        return frags[position];
    }

    @Override
    public int getCount() {
        return frags.length;
    }
}
