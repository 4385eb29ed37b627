/*
 * Serves a ViewPager a fixed list of fragments with one tab title each; both arrays are kept by
 * reference, not copied.
 */
package com.zalsalix.flcs.capp.app.adpter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 还款计划分页适配器，标题即分页的期数范围（如 "1-12"）。
 */
public class MyPayPlanViewPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragmentList;
    private String[] titles;

    public MyPayPlanViewPagerAdapter(FragmentManager fm, List<Fragment> fragmentList, String[] titles) {
        super(fm);
        this.fragmentList = fragmentList;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles must have at least as many entries as fragmentList, or this throws
        // ArrayIndexOutOfBoundsException for the later pages.
        return titles[position];
    }
}
