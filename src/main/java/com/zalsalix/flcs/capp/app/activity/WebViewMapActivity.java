/*
 * Shows a web map page in a WebMapFragment, reading the same intent extras as WebViewActivity for
 * the address, title, title-bar visibility and the type-1 order fields. Unlike WebViewActivity it
 * has no coupon dialog, and its resume only starts Umeng session tracking. A right fling finishes
 * the screen, and the back view does not close the soft keyboard.
 */
package com.zalsalix.flcs.capp.app.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.zalsalix.flcs.capp.Constants;
import com.zalsalix.flcs.capp.MGo;
import com.zalsalix.flcs.capp.R;
import com.zalsalix.flcs.capp.app.base.BaseBackActivity;
import com.zalsalix.flcs.capp.app.fragment.system.WebMapFragment;
import com.zalsalix.flcs.capp.utils.L;
import com.zalsalix.flcs.capp.utils.StringUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

public class WebViewMapActivity extends BaseBackActivity {

    @BindView(R.id.layout_title_bar)
    View layout_title_bar;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.btn_submit)
    Button btn_submit;
    private String url;
    private String customId = "";
    private String orderId = "";


    @Override
    public int getRootViewId() {
        return R.layout.activity_webview_map;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        MGo.finish(this);
    }



    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void initView() {
        L.e("4");
        boolean is_hide_title = getIntent().getBooleanExtra("key_is_hide_title", false);
        if (is_hide_title) {
            setTitleBarHidden(true);
        } else {
            String title = getIntent().getStringExtra("key_title");
            if (!TextUtils.isEmpty(title)) {
                L.e("title=" + title);
            }
            tvTitle.setText(title);
        }
        url = getIntent().getStringExtra("key_url");
        int type = getIntent().getIntExtra(Constants.TYPE,0);
        if(type == 1){
            orderId = getIntent().getStringExtra(Constants.OrderId);
            customId = getIntent().getStringExtra(Constants.CustomID);
            btn_submit.setVisibility(View.VISIBLE);
        }
        // The map fragment is added only for a non-empty address starting with "http", which also
        // admits "https"; otherwise the container stays empty.
        if (!StringUtils.isEmpty(url)&&url.startsWith("http")) {
            replaceFragment(R.id.layout_webview, WebMapFragment.newInstance(url));
        }
    }

    @Override
    public void getData() {

    }

    /**
     * Finishes through MGo before returning true, so a right fling closes this screen.
     */
    @Override
    public boolean onRightFling() {
        MGo.finish(this);
        return true;
    }

    @Override
    public void onLeftFling() {

    }

    @Override
    public void onLeftSwpe() {

    }



    /**
     * Back calls MGo.finish and then finish(); submit only calls finish(). The click is reported
     * to Sensors afterwards in every case.
     */
    @OnClick({R.id.btn_submit, R.id.layout_back})
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back:
                MGo.finish(this);
                L.e("\u70b9\u51fb\u5173\u95ed\u5f53\u524d\u5730\u56fe");
                finish();
                break;
            case R.id.btn_submit:
                finish();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * True applies ImmersionBar with fitsSystemWindows off and keyboard handling on, then hides
     * the bar with GONE; false only makes it visible again. A null argument throws on unboxing.
     */
    public void setTitleBarHidden(Boolean hidden) {
        if (hidden) {
            ImmersionBar.with(this)
                    .fitsSystemWindows(false)
                    .keyboardEnable(true)
                    .init();
            layout_title_bar.setVisibility(View.GONE);
        } else {
            layout_title_bar.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Ignores null or empty titles so the current text stays.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
    }
}
