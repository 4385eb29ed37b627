/*
 * Pages a fixed list of fragments and builds the custom tab view for each position. getCustomView
 * inflates home_tab_item and fills its icon and title from two parallel three-entry arrays at the
 * same index. getCount follows the fragment list, but getCustomView accepts only positions 0 to 2,
 * so the list should hold three fragments.
 */
package com.zalsalix.flcs.capp.app.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zalsalix.flcs.capp.R;

import java.util.List;

public class HomeTabAdapter extends FragmentPagerAdapter {

    /**
     * Order matches tabDrawables: position 0 is 商城, position 1 is 选车 and position 2 is 我的.
     */
    private String[] tabTitles = new String[] {"商城", "选车", "我的"};
    private int[] tabDrawables = new int[] {R.drawable.btn_tabbar_home_selector, R.drawable.btn_tabbar_pick_selector, R.drawable.btn_tabbar_me_selector};
    private List<Fragment> fragmentList;
    private Context context;

    public HomeTabAdapter(FragmentManager fm, List<Fragment> fragmentList, Context context) {
        super(fm);
        this.context = context;
        this.fragmentList = fragmentList;
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    public View getCustomView(int position) {
        // The view is inflated without a parent, so it takes its layout parameters from wherever
        // the caller attaches it.
        View view = LayoutInflater.from(context).inflate(R.layout.home_tab_item, null);
        ImageView img = view.findViewById(R.id.home_tab_iv);
        TextView txt = view.findViewById(R.id.home_tab_tv);
        img.setImageDrawable(context.getResources().getDrawable(tabDrawables[position]));
        txt.setText(tabTitles[position]);
        return view;
    }
}
