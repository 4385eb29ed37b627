/*
 * Base activity whose initUI inflates the subclass layout, binds ButterKnife views and applies an
 * accent-colored status bar with dark icons through ImmersionBar. initData then calls initView
 * before getData.
 */
package com.zalsalix.flcs.capp.app.base;

import butterknife.ButterKnife;

import com.gyf.barlibrary.ImmersionBar;
import com.zalsalix.flcs.capp.R;

public abstract class BaseActivity extends com.king.base.BaseActivity {

    @Override
    public void initUI() {
        // The layout must be set before ButterKnife.bind, because binding finds views inside it.
        setContentView(getRootViewId());
        ButterKnife.bind(this);
        ImmersionBar.with(this)
                .statusBarColor(R.color.colorAccent)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init();
    }

    @Override
    public void initData() {
        initView();
        getData();
    }

    @Override
    public void addListeners() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    public abstract int getRootViewId();

    public abstract void initView();

    public abstract void onLeftSwpe();

    public abstract void getData();

}
