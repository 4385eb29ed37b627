/*
 * Shows a web page in a WebFragment. Its address, title and title-bar visibility arrive as intent
 * extras read in initView. On every resume it may show a one-time coupon dialog: onResume reads a
 * stored coupon id and a first-time flag, and when the flag is set and the id is non-empty it
 * requests the coupon through CouponApiUtils. couponCallback then builds a MyDialog on the UI
 * thread from the returned JSON and clears the flag. Both the back and submit views end the screen
 * through onClick, and Umeng session tracking is paired across onResume and onPause.
 */
package com.zalsalix.flcs.capp.app.activity;

import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.gyf.barlibrary.ImmersionBar;
import com.zalsalix.flcs.capp.Constants;
import com.zalsalix.flcs.capp.MGo;
import com.zalsalix.flcs.capp.R;
import com.zalsalix.flcs.capp.app.base.BaseBackActivity;
import com.zalsalix.flcs.capp.app.fragment.system.WebFragment;
import com.zalsalix.flcs.capp.http.BaseJsonRes;
import com.zalsalix.flcs.capp.http.api.CouponApiUtils;
import com.zalsalix.flcs.capp.utils.InputMethodUtils;
import com.zalsalix.flcs.capp.utils.L;
import com.zalsalix.flcs.capp.utils.PreferenceUtils;
import com.zalsalix.flcs.capp.utils.StringUtils;
import com.zalsalix.flcs.capp.widget.MyDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WebViewActivity extends BaseBackActivity {


    @BindView(R.id.layout_title_bar)
    View layout_title_bar;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.btn_submit)
    Button btn_submit;
    /**
     * Holds the most recent coupon dialog; the close and confirm listeners dismiss whatever this
     * field refers to when they run, so a dialog built by a later response replaces the reference.
     */
    MyDialog dialog;
    private String url;
    private String customId = "";
    private String orderId = "";


    @Override
    public int getRootViewId() {
        return R.layout.activity_webview;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        MGo.finish(this);
    }

    @Override
    public void initView() {
        // When "key_is_hide_title" is true the title bar is hidden and "key_title" is never read.
        // Passing true to setTitleBarHidden hides the bar.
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
        // Only type 1 reads the order and custom ids and reveals the submit button; the ids become
        // null if those extras are absent, and the default 0 or any other value skips all three
        // steps.
        int type = getIntent().getIntExtra(Constants.TYPE, 0);
        if (type == 1) {
            orderId = getIntent().getStringExtra(Constants.OrderId);
            customId = getIntent().getStringExtra(Constants.CustomID);
            btn_submit.setVisibility(View.VISIBLE);
        }
        // The fragment is loaded only for a non-empty address beginning with "http", which also
        // admits "https" since only the prefix is checked; any other value leaves the
        // layout_webview container without a fragment.
        if (!StringUtils.isEmpty(url) && url.startsWith("http")) {
            replaceFragment(R.id.layout_webview, WebFragment.newInstance(url));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Runs on every resume, not only the first, so the request repeats each time the screen
        // returns until the callback clears the flag.
        String newPersonCouponId = PreferenceUtils.getString(WebViewActivity.this, Constants.NEWPERSONCOUPONID);
        L.e("\u5546\u57ce\u9996\u9875newPersonCouponId=" + newPersonCouponId);
        boolean isFirst = PreferenceUtils.getBoolean(WebViewActivity.this, Constants.isFirst);
        if (isFirst) {
            if (!StringUtils.isEmpty(newPersonCouponId)) {
                L.e("\u83b7\u53d6\u9996\u9875\u5f39\u7a97");
                CouponApiUtils.getCouponQuery(newPersonCouponId, couponCallback);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Handles the coupon query result; on failure only the message is logged, no dialog appears
     * and the first-time flag stays set, so the next resume asks again.
     */
    BaseJsonRes couponCallback = new BaseJsonRes() {

        @Override
        public void onSuccess(final String data) {
            L.e("\u83b7\u53d6\u4f18\u60e0\u5238\u8be6\u60c5data=" + data);
            // Parsing, inflation and every view change are posted to the main thread, so they run
            // there whichever thread delivers onSuccess.
            WebViewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject jsonObject = JSONObject.parseObject(data);
                    // Any exception in this block, such as a non-numeric time reaching strToDate,
                    // is caught and printed, and nothing after the failing statement runs.
                    try {
                        String couponAmount = jsonObject.getString("couponAmount");
                        String useBeginTime = jsonObject.getString("useBeginTime");
                        String useEndTime = jsonObject.getString("useEndTime");
                        String couponShowName = jsonObject.getString("couponShowName");
                        String couponCode = jsonObject.getString("couponCode");
                        String introduction = jsonObject.getString("introduction");
                        L.e("\u83b7\u53d6\u6570\u636e\u6210\u529f");
                        DisplayMetrics dm = getResources().getDisplayMetrics();
                        int screenWidth = dm.widthPixels;
                        int screenHeight = dm.heightPixels;
                        //加载dialog的布局文件
                        View dialog_view = LayoutInflater.from(WebViewActivity.this).inflate(R.layout.fragment_dialog_layout, null);
                        dialog = new MyDialog(WebViewActivity.this, screenWidth, screenHeight, dialog_view, R.style.DialogTheme);
                        dialog.setContentView(dialog_view, new ViewGroup.MarginLayoutParams(
                                ViewGroup.MarginLayoutParams.MATCH_PARENT,
                                ViewGroup.MarginLayoutParams.WRAP_CONTENT));
                        dialog.show();
                        // Clearing the flag right after show stops later resumes from requesting
                        // and showing the dialog again.
                        PreferenceUtils.putBoolean(WebViewActivity.this, Constants.isFirst, false);
                        ImageView close_coupon_detail = dialog_view.findViewById(R.id.close_coupon_detail);
                        Button btn_confirm_coupon = dialog_view.findViewById(R.id.btn_confirm_coupon);
                        TextView coupon_time_center_new_people = dialog_view.findViewById(R.id.coupon_time_center_new_people);
                        TextView coupon_money_center_new_people = dialog_view.findViewById(R.id.coupon_money_center_new_people);
                        TextView coupon_content_center_new_people = dialog_view.findViewById(R.id.coupon_content_center_new_people);
                        TextView conpou_showname_new_people = dialog_view.findViewById(R.id.conpou_showname_new_people);
                        // Start and end are joined by a tilde, for example 0 and 86400000 give
                        // 1970-01-01 00:00~1970-01-02 00:00 when the default zone is UTC.
                        coupon_time_center_new_people.setText(strToDate(useBeginTime) + "~" + strToDate(useEndTime));
                        coupon_money_center_new_people.setText(couponAmount+"\u5143");
                        coupon_content_center_new_people.setText(introduction);
                        conpou_showname_new_people.setText(couponShowName);
                        close_coupon_detail.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View view) {
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            }
                        });
                        btn_confirm_coupon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View view) {
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }

        @Override
        public void onFailure(String msg) {
            L.e("\u83b7\u53d6\u4f18\u60e0\u5238\u8be6\u60c5\u5931\u8d25msg=" + msg);
        }
    };

    /**
     * Treats sub as milliseconds since the epoch and formats it in the device's default time zone;
     * with UTC, 86400000 becomes 1970-01-02 00:00. Long.valueOf throws NumberFormatException for
     * null or non-numeric text.
     */
    public String strToDate(String sub) {
        Date date = new Date(Long.valueOf(sub));
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(date);
    }

    @Override
    public void getData() {

    }

    /**
     * Returns true without finishing, whereas WebViewMapActivity finishes before returning true.
     */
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

    /**
     * Back closes the soft keyboard, calls MGo.finish and then finish(); submit only calls
     * finish(). Every click, including an unlisted id, is reported to Sensors after the switch.
     */
    @OnClick({R.id.btn_submit, R.id.layout_back})
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back:
                InputMethodUtils.closeSoftKeyboard(this);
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
     * True sets up ImmersionBar with fitsSystemWindows off and keyboard handling on, then removes
     * the bar with GONE; false only makes the bar visible and leaves the ImmersionBar setup in
     * place. A null argument throws NullPointerException on unboxing.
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
     * Keeps the current text when title is null or empty. Taking a String, it overloads rather
     * than overrides Activity.setTitle(CharSequence), and String arguments pick this version.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
    }
}
