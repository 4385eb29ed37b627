/*
 * Shows the app version on an about screen: initUI writes "V " plus AppUtils.versionName into
 * txt_version, and onClick routes taps from the submit button and the logo, reporting each tap to
 * the analytics helper afterwards. The two view fields are filled by AboutFragment_ViewBinding,
 * which also forwards both clicks here.
 */
package com.zalsalix.flcs.capp.app.fragment.system;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalsalix.flcs.capp.R;
import com.zalsalix.flcs.capp.app.base.BaseFragment;
import com.zalsalix.flcs.capp.utils.AppUtils;
import com.zalsalix.flcs.capp.utils.L;
import com.zalsalix.flcs.capp.utils.PreferenceUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class AboutFragment extends BaseFragment {

    @BindView(R.id.txt_version)
    TextView txt_version;

    @BindView(R.id.btn_submit)
    Button btn_submit;

    /**
     * Gives the fragment an empty argument Bundle, so getArguments() returns a bundle rather than
     * null.
     */
    public static AboutFragment newInstance() {
        Bundle bundle = new Bundle();
        AboutFragment fragment = new AboutFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_about;
    }

    @Override
    public void initUI() {
        // Example: a versionName of 1.2.0 produces the label "V 1.2.0".
        String version="V "+ AppUtils.versionName(context);
        txt_version.setText(version);
    }

    @Override
    public void initData() {

    }

    @OnClick({R.id.btn_submit,R.id.img_logo})
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Only btn_submit has a case, so a logo tap passes through the switch and is only tracked.
        switch (view.getId()) {
            case R.id.btn_submit:
                onSubmit();
                break;
        }
        // Runs after the switch for every bound id, so each tap is recorded whatever branch ran.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    int clickCount = 1;

    private void handleVersionTap() {
        clickCount++;
        L.showToast("点击" + clickCount);
        if (clickCount > 5) {
            PreferenceUtils.putBoolean(context, "isBeta", false);
            L.showToast("已开启开发者模式");
            initUI();
        }
        if (clickCount > 10) {
            PreferenceUtils.putBoolean(context, "isBeta", true);
            L.showToast("已开启测试环境模式");
            initUI();
        }
    }

    private void onSubmit() {

    }
}
