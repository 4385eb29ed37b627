/*
 * A BaseFragment whose setup hooks do nothing and whose root layout id is 0.
 */
package com.zalsalix.flcs.capp.app.fragment.user;

import com.zalsalix.flcs.capp.app.base.BaseFragment;

public class SettingPswFragment extends BaseFragment {

    @Override
    public void initUI() {
    }

    @Override
    public int getRootViewId() {
        return 0;
    }

    @Override
    public void initData() {

    }
}
