/*
 * Shows a repayment plan as pages of 12 terms each, using the plan id from the "PayBackID" extra.
 * initView starts the request in loadPayBackPlan. On success, the JSON is parsed into
 * payBackPlanInfo, and setupTabs builds one tab and one MyPayPlanShowFragment for each 12-term
 * range, up to four ranges covering 48 terms. The tab holding the current term is then selected.
 * On failure, no tabs or pages are created.
 */
package com.zalsalix.flcs.capp.app.activity;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.zalsalix.flcs.capp.MGo;
import com.zalsalix.flcs.capp.R;
import com.zalsalix.flcs.capp.app.adpter.MyPayPlanViewPagerAdapter;
import com.zalsalix.flcs.capp.app.base.BaseBackActivity;
import com.zalsalix.flcs.capp.app.fragment.profile.MyPayPlanShowFragment;
import com.zalsalix.flcs.capp.bean.MyPaybackPlanInfo;
import com.zalsalix.flcs.capp.http.BaseJsonRes;
import com.zalsalix.flcs.capp.http.api.OrderApiUtils;
import com.zalsalix.flcs.capp.utils.InputMethodUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class PayBackPlanActivity extends BaseBackActivity {


    @BindView(R.id.tabLayout)
    TabLayout tabLayout;


    /**
     * Both are parsed from the plan's string fields in setupTabs and decide how many tabs appear
     * and which one opens first.
     */
    private int totalTerms;
    private int currentTerm;
    @BindView(R.id.plan_show_viewPager)
    ViewPager showViewPager;
    private MyPaybackPlanInfo payBackPlanInfo;
    private String payBackId;

    @Override
    public void getData() {

    }

    @Override
    public void initView() {
        findViewById(R.id.layout_back).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                InputMethodUtils.closeSoftKeyboard(PayBackPlanActivity.this);
                MGo.finish(PayBackPlanActivity.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The tabs and pages can only be built after this asynchronous response arrives, which is
        // why setupTabs is called from onSuccess rather than from here.
        loadPayBackPlan();

    }

    @Override
    public int getRootViewId() {
        return R.layout.activity_pay_back_plan;
    }


    @Override
    public boolean onRightFling() {
        return true;
    }

    @Override
    public void onLeftFling() {

    }

    @Override
    public void onLeftSwpe() {

    }

    private void loadPayBackPlan() {
        payBackId = getIntent().getStringExtra("PayBackID");
        // The plan id is also handed to every page fragment in setupTabs, so it is kept in a
        // field.
        OrderApiUtils.getPayBackPlan("1", "12", payBackId, new BaseJsonRes() {
            @Override
            public void onSuccess(String json) {
                payBackPlanInfo = JSONObject.parseObject(json, MyPaybackPlanInfo.class);
                setupTabs();
            }

            @Override
            public void onFailure(String err) {

            }
        });
    }

    private void setupTabs() {
        // Integer.parseInt throws NumberFormatException if either field is null or not a plain
        // integer.
        totalTerms = Integer.parseInt(payBackPlanInfo.getTotalTerms());
        currentTerm = Integer.parseInt(payBackPlanInfo.getCurrentTerm());
        String[] split = {"1-12", "13-24", "25-36", "37-48"};
        int selectedTab = 0;
        // One tab per started block of 12 terms. For example, totalTerms 30 falls in 25 to 36, so
        // tabCount is 3 and the tabs are "1-12", "13-24" and "25-36". Zero, negative or more than
        // 48 terms give 0 tabs.
        int tabCount = 4;
        if (totalTerms > 0 && totalTerms <= 12) {
            tabCount = 1;
        } else if (totalTerms > 12 && totalTerms <= 24) {
            tabCount = 2;
        } else if (totalTerms > 24 && totalTerms <= 36) {
            tabCount = 3;
        } else if (totalTerms > 36 && totalTerms <= 48) {
            tabCount = 4;
        }else {
            tabCount = 0;
        }
        // currentTerm 30 gives selectedTab 2, the third page. A term outside 1 to 48 keeps the
        // default first page.
        if (currentTerm > 0 && currentTerm <= 12) {
            selectedTab = 0;
        } else if (currentTerm > 12 && currentTerm <= 24) {
            selectedTab = 1;
        } else if (currentTerm > 24 && currentTerm <= 36) {
            selectedTab = 2;
        } else if (currentTerm > 36 && currentTerm <= 48) {
            selectedTab = 3;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> list = new ArrayList<>();
        String[] tabTitle = new String[tabCount];
        // Each range label is split on "-", so "13-24" yields the bounds "13" and "24" for that
        // page's fragment.
        for (int i = 0; i < tabCount; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setTag(i);
            tab.setText(split[i]);
            tabTitle[i] = split[i];
            tabLayout.addTab(tab);
            String splitTime[] = split[i].split("-");
            MyPayPlanShowFragment payPlanShowFragment = MyPayPlanShowFragment.newInstance();
            payPlanShowFragment.setData(splitTime[0], splitTime[1],payBackId);
            list.add(payPlanShowFragment);
        }
        // The fragment list and the title array are filled in the same loop, so both hold tabCount
        // entries in the same order.
        MyPayPlanViewPagerAdapter viewPagerAdapter = new MyPayPlanViewPagerAdapter(fragmentManager, list, tabTitle);
        showViewPager.setAdapter(viewPagerAdapter);
        //将TabLayout和ViewPager关联起来
        tabLayout.setupWithViewPager(showViewPager);
        // Selecting the page after the adapter and the tab link are in place also moves the tab
        // indicator to it.
        showViewPager.setCurrentItem(selectedTab);
    }
}
