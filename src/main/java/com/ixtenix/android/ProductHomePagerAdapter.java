/*
 * Pager adapter that serves fragments and tab titles from two lists filled by addPage, so the page
 * count and positions follow the order of the addPage calls.
 */
package com.ixtenix.android;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ProductHomePagerAdapter extends FragmentPagerAdapter {
    private final List fragments;
    private final List titles;

    public ProductHomePagerAdapter(FragmentManager manager) {
        super(manager);
        this.fragments = new ArrayList();
        this.titles = new ArrayList();
    }

    /**
     * Both lists grow together, which keeps getPageTitle(i) matched to getItem(i); the first page
     * added is position 0.
     */
    public void addPage(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return (CharSequence) titles.get(position);
    }
}
