/*
 * Same template as BaseActivity on a GestureActivity base. initUI sets the subclass layout and
 * binds views, then switches the status bar to light mode through QMUI, with a separate call for
 * Flyme windows. initData runs initView and then getData.
 */
package com.zalsalix.flcs.capp.app.base;

import butterknife.ButterKnife;

import com.king.base.GestureActivity;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

public abstract class BaseBackActivity extends GestureActivity {

    @Override
    public void initUI() {
        setContentView(getRootViewId());
        ButterKnife.bind(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        QMUIStatusBarHelper.FlymeSetStatusBarLightMode(getWindow(), true);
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
