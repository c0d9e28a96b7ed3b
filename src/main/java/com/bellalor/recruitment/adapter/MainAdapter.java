/*
 * Feeds a ViewPager from a list of fragments that the caller builds. The page count and each page
 * are read straight from that list, which is kept by reference and not copied.
 */
package com.bellalor.recruitment.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 首页底部两个页面的适配器
 */
public class MainAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments;

    public MainAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
