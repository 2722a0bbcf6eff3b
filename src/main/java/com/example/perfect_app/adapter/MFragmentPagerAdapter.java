/*
 * Supplies a ViewPager with fragments from a fixed list, page i being the fragment at index i.
 * FragmentPagerAdapter keeps created fragments in the FragmentManager, so getItem runs only the
 * first time a page is needed.
 */
package com.example.perfect_app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 页签 ViewPager 的适配器: 每页一个 Fragment
 */
public class MFragmentPagerAdapter extends FragmentPagerAdapter {
    private final ArrayList<Fragment> fragmentList;

    public MFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
