/*
 * Shows the profile tab. A user counts as logged in only when the stored session string is
 * non-empty. Each time the tab resumes or becomes visible, it either requests the profile and the
 * red-dot flags or resets the header and dots to the logged-out look. Two shared callbacks apply
 * the server replies to the bound views, cache profile values in preferences and post message-dot
 * events on EventBus for subscribers outside this fragment. Menu taps go through one click handler
 * that sends logged-out users to password login for most rows, and after opening an order,
 * repayment, review or message screen it asks the server to stop that row's dot.
 */
package com.zalsalix.flcs.capp.app.fragment.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.zalsalix.flcs.capp.App;
import com.zalsalix.flcs.capp.Constants;
import com.zalsalix.flcs.capp.MGo;
import com.zalsalix.flcs.capp.R;
import com.zalsalix.flcs.capp.app.base.BaseFragment;
import com.zalsalix.flcs.capp.app.dialog.MDialog;
import com.zalsalix.flcs.capp.bean.MessageEvent;
import com.zalsalix.flcs.capp.http.BaseJsonRes;
import com.zalsalix.flcs.capp.http.NetImageUtils;
import com.zalsalix.flcs.capp.http.api.UserApiUtils;
import com.zalsalix.flcs.capp.utils.L;
import com.zalsalix.flcs.capp.utils.PreferenceUtils;
import com.zalsalix.flcs.capp.utils.StringUtils;
import com.zalsalix.flcs.capp.widget.AutoSwitchView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息
 */
public class PofileFragment extends BaseFragment {

    /**
     * Builds the fragment with an empty argument bundle; nothing in this class reads arguments.
     */
    public static PofileFragment newInstance() {
        Bundle bundle = new Bundle();
        PofileFragment fragment = new PofileFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @BindView(R.id.img_user_avar)
    ImageView img_user_avar;
    @BindView(R.id.txt_nickname)
    TextView txt_nickname;
    @BindView(R.id.txt_sign)
    TextView txt_sign;
    @BindView(R.id.txt_nologin)
    TextView txt_nologin;
    @BindView(R.id.layout_user)
    RelativeLayout layout_user;
    @BindView(R.id.loopswitch)
    AutoSwitchView mAutoSwitchView;
    @BindView(R.id.message_red)    //消息红点
            TextView messageRed;
    @BindView(R.id.letter_trail_red)      //投诉建议红点
            TextView letterTarilRed;
    @BindView(R.id.order_red)             //订单红点
            TextView orderRed;
    @BindView(R.id.order_pay_red)     //还款红点
            TextView orderPayRed;
    @BindView(R.id.order_comment_red) //评价红点
            TextView orderCommentRed;


    /**
     * Recomputed from the stored session on each refresh and read only inside refreshLoginState.
     */
    private boolean loggedIn = false;

    @Override
    public int getRootViewId() {
        return R.layout.fragment_profile;
    }
    /**
     * Name reported to the analytics page timer; onResume starts it and onPause ends it, so both
     * calls must use this same value.
     */
    private String pageName = "android_me";

    @Override
    public void onResume() {
        super.onResume();
        L.e("onResume  MobclickAgent.onPageStart-----" + pageName);

        MobclickAgent.onPageStart(pageName);

        // Re-reading the session on every resume picks up a login or logout made on another screen
        // while this one was paused.
        refreshLoginState();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hosts that page fragments call this when the tab switches, so the tab also refreshes
        // when it is shown again without a new resume.
        if (isVisibleToUser) {
            refreshLoginState();
        }
    }

    @Override
    public void initUI() {

        L.e("initUI");

        // Styles the host activity's status bar with a light colour and dark icons, keeps content
        // clear of the bar and lets the layout react to the keyboard.
        ImmersionBar.with(getActivity())
                .statusBarColor(R.color.black_color_F1)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init();
    }

    /**
     * Login is judged only from the stored session being non-empty; nothing here checks the
     * session with the server.
     */
    private void refreshLoginState() {
        // 已登录时获取用户信息和红点，否则重置界面
        if (StringUtils.isEmpty(PreferenceUtils.getString(context, Constants.SESSION))) {
            loggedIn = false;
        } else {
            loggedIn = true;
        }
        if (loggedIn) {
            // txt_nickname and txt_sign are not made visible here; profileCallback shows them once
            // the profile arrives.
            UserApiUtils.getProfileInfo(profileCallback);
            UserApiUtils.getMessageRed(messageRedCallback);
            txt_nologin.setVisibility(View.GONE);
            L.e("登录状态");
        } else {
            // The cached avatar is overwritten on every logged-out refresh, so any other reader of
            // that preference sees the reset value.
            PreferenceUtils.putString(getActivity(), Constants.AVATRA, " ");
            txt_nickname.setVisibility(View.GONE);
            txt_sign.setVisibility(View.GONE);
            txt_nologin.setVisibility(View.VISIBLE);
            NetImageUtils.showImageViewToRound("", img_user_avar);
            orderCommentRed.setVisibility(View.GONE);
            orderRed.setVisibility(View.GONE);
            orderPayRed.setVisibility(View.GONE);
            messageRed.setVisibility(View.GONE);
            // Subscribers outside this fragment may draw their own message dot, so logging out
            // also broadcasts the cancel event to them.
            EventBus.getDefault().post(new MessageEvent("取消消息红点"));
            L.e("不是登录状态");
        }
    }

    /**
     * Handles the dot reply: each of order, review, repayment and message is tested by a substring
     * match on true. A missing key throws JSONException, which is swallowed, so that key and every
     * key after it keep their previous visibility.
     */
    BaseJsonRes messageRedCallback = new BaseJsonRes() {
        @Override
        public void onSuccess(String response) {
            // A tab already closed has no dots to set.
            if (getActivity() == null) return;
            try {
                JSONObject json = new JSONObject(response);
                // getString returns a nested object as its JSON text; when that text contains true
                // it is parsed again and its message value becomes the label, e.g. an order object
                // holding true and a message of 3 shows the dot with 3. A bare true fails to parse
                // as an object, so the order dot is unchanged and the other keys are skipped.
                String order = json.getString("order");
                if (order.contains("true")) {
                    JSONObject orderJson = new JSONObject(order);
                    orderRed.setVisibility(View.VISIBLE);
                    String message = orderJson.getString("message");
                    orderRed.setText(message);
                } else {
                    orderRed.setVisibility(View.GONE);
                }
                if (json.getString("review").contains("true")) {
                    orderCommentRed.setVisibility(View.VISIBLE);
                } else {
                    orderCommentRed.setVisibility(View.GONE);
                }
                if (json.getString("repayment").contains("true")) {
                    orderPayRed.setVisibility(View.VISIBLE);
                } else {
                    orderPayRed.setVisibility(View.GONE);
                }
                // Only the message dot is mirrored to EventBus; a show or cancel event is posted
                // on every reply so subscribers stay in step with messageRed.
                if (json.getString("message").contains("true")) {
                    messageRed.setVisibility(View.VISIBLE);
                    EventBus.getDefault().post(new MessageEvent("显示消息红点"));
                } else {
                    EventBus.getDefault().post(new MessageEvent("取消消息红点"));
                    messageRed.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
            }
        }

        @Override
        public void onFailure(String message) {
            L.e("messageRedInfoCallback==" + message);
        }
    };

    /**
     * Handles the profile reply: parses five fields, fills the header and caches the values in
     * preferences.
     */
    BaseJsonRes profileCallback = new BaseJsonRes() {
        @Override
        public void onSuccess(String response) {
            // An empty body, or a tab already closed, leaves whatever profile is already on screen.
            if (StringUtils.isEmpty(response) || getActivity() == null) {
                return;
            }
            // The view updates are posted to the UI thread, so they do not depend on which thread
            // delivers this callback.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject json = new JSONObject(response);
                        // All five keys are read before any view changes, so a missing key throws
                        // and leaves the header untouched; the exception is only printed.
                        String gender = json.getString("gender");
                        String signature = json.getString("signature");
                        String nickname = json.getString("nickname");
                        String birth = json.getString("birth");
                        String avatar = json.getString("avatar");
                        NetImageUtils.showImageViewToRound(avatar, img_user_avar);
                        txt_nickname.setVisibility(View.VISIBLE);
                        txt_sign.setVisibility(View.VISIBLE);

                        // A JSON null read through getString comes back as the text null, so that
                        // text is treated like an empty value and replaced by a placeholder.
                        if (StringUtils.isEmpty(nickname) || nickname.equals("null")) {
                            txt_nickname.setText("暂未设置昵称");
                            L.e("未设置昵称");
                        } else {
                            txt_nickname.setText(nickname);
                        }
                        if (StringUtils.isEmpty(signature) || signature.equals("null")) {
                            txt_sign.setText("未设置个性签名");
                            L.e("未设置个性签名");
                        } else {
                            txt_sign.setText(signature);
                        }

                        // The cached signature and nickname are the displayed texts, so a
                        // placeholder is stored when the field was unset; avatar, birth and gender
                        // are stored as received.
                        PreferenceUtils.putString(getContext(), Constants.SIGNATURE, txt_sign.getText().toString());
                        PreferenceUtils.putString(getContext(), Constants.NICKNAME, txt_nickname.getText().toString());
                        PreferenceUtils.putString(getContext(), Constants.AVATRA, avatar);
                        PreferenceUtils.putString(getContext(), Constants.BIRTH, birth);
                        PreferenceUtils.putString(getContext(), Constants.GENDER, gender);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        }

        @Override
        public void onFailure(String message) {
            L.e("获取个人信息失败msg=" + message);
            // A failed profile request shows a failure dialog, while a failed dot request is only
            // logged.
            MDialog.showFailTipDialog(getActivity(), message);
        }
    };


    @Override
    public void initData() {
        L.e("initData");

    }

    /**
     * Every row listed here is wired to this handler by the binding class; an id without a case
     * falls to default and only reaches the tracking call at the end.
     */
    @OnClick({R.id.layout_setting, R.id.layout_about,
            R.id.layout_feedback, R.id.layout_problem, R.id.layout_letter_trial,
            R.id.layout_appointment, R.id.layout_collect, R.id.img_message_layout,
            R.id.layout_order_pay, R.id.layout_order, R.id.layout_order_comment, R.id.layout_task, R.id.layout_user,
            R.id.layout_coupon})
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_coupon:     //卡券
                // Login-gated rows share this pattern: an empty session opens password login and
                // breaks out before the target screen opens or any dot is touched.
                if (StringUtils.isEmpty(PreferenceUtils.getString(context, Constants.SESSION))) {
                    MGo.goPwdLogin(getActivity());
                    break;
                }
                MGo.goMyCouponList(getActivity());
                break;
            case R.id.layout_user: //个人中心
                MobclickAgent.onEvent(getActivity(),"android_H5_avatar");
                if (StringUtils.isEmpty(PreferenceUtils.getString(context, Constants.SESSION))) {
                    MGo.goPwdLogin(getActivity());
                    break;
                }
                MGo.goEditUser(getActivity());
                break;
            case R.id.layout_letter_trial: //投诉建议
                if (StringUtils.isEmpty(PreferenceUtils.getString(context, Constants.SESSION))) {
                    MGo.goPwdLogin(getActivity());
                    break;
                }
                MGo.goMyLetterTrail(getActivity());
                break;
            case R.id.layout_order: //我的订单
                if (StringUtils.isEmpty(PreferenceUtils.getString(context, Constants.SESSION))) {
                    MGo.goPwdLogin(getActivity());
                    break;
                }
                MGo.goMyOrder(getActivity());
                // The dot is cleared only if it is showing, and only after the screen is opened;
                // this row sends code 4, repayment 16, review 8 and messages 2, and the view hides
                // only when the server reports success.
                if (orderRed.getVisibility() == View.VISIBLE) {
                    hideRedDot("4", orderRed);
                }
                break;
            case R.id.layout_order_pay: //还款
                MobclickAgent.onEvent(getActivity(), "android_H5_repayment");
                if (StringUtils.isEmpty(PreferenceUtils.getString(context, Constants.SESSION))) {
                    MGo.goPwdLogin(getActivity());
                    break;
                }
                MGo.goPayBack(getActivity());
                if (orderPayRed.getVisibility() == View.VISIBLE) {
                    hideRedDot("16", orderPayRed);
                }
                break;
            case R.id.layout_order_comment: //评价

                MobclickAgent.onEvent(getActivity(), "android_H5_make_comment");
                if (StringUtils.isEmpty(PreferenceUtils.getString(context, Constants.SESSION))) {
                    MGo.goPwdLogin(getActivity());
                    break;
                }
                MGo.goMyOrderComment(getActivity());
                if (orderCommentRed.getVisibility() == View.VISIBLE) {
                    hideRedDot("8", orderCommentRed);
                }

                break;
            case R.id.img_message_layout: //消息通知
                MobclickAgent.onEvent(getActivity(), "android_H5_view_notification");
                if (StringUtils.isEmpty(PreferenceUtils.getString(context, Constants.SESSION))) {
                    MGo.goPwdLogin(getActivity());
                    break;
                }
                MGo.goMessageList(getActivity());
                if (messageRed.getVisibility() == View.VISIBLE) {
                    hideRedDot("2", messageRed);
                }
                break;
            // About, common problems and feedback open web pages without a login check; each URL
            // is the app's base URL plus a fixed path.
            case R.id.layout_about:  //关于我们
                MobclickAgent.onEvent(getActivity(), "android_H5_me_about_us");
                MGo.goWeb(getActivity(), getString(R.string.profile_about),
                        App.getBASE_URL() + "/about_us/index#aboutus", false);
                break;
            case R.id.layout_collect: //我的收藏
                MobclickAgent.onEvent(getActivity(), "android_H5_me_collect");
                if (StringUtils.isEmpty(PreferenceUtils.getString(context, Constants.SESSION))) {
                    MGo.goPwdLogin(getActivity());
                    break;
                }
                MGo.goWeb(getActivity(), getString(R.string.profile_collect),
                        App.getBASE_URL() + "/member/car_information_favorite/list#mecollect", false);
                break;
            case R.id.layout_problem: //常见问题
                MobclickAgent.onEvent(getActivity(), "android_H5_me_FAQ");
                MGo.goWeb(getActivity(), getString(R.string.profile_program),
                        App.getBASE_URL() + "/member/issue/list#question", false);
                break;
            case R.id.layout_feedback: //意见反馈
                MobclickAgent.onEvent(getActivity(), "android_H5_me_feedback");
                MGo.goWeb(getActivity(), getString(R.string.profile_feedback),
                        App.getBASE_URL() + "/member/feedback/add#feedback", false);
                break;
            case R.id.layout_appointment: //预约
                if (StringUtils.isEmpty(PreferenceUtils.getString(context, Constants.SESSION))) {
                    MGo.goPwdLogin(getActivity());
                    break;
                }
                MGo.goWeb(getActivity(), getString(R.string.profile_appointment),
                        App.getBASE_URL() + "/member/booking/list", false);
                break;

            case R.id.layout_setting: //设置
                MobclickAgent.onEvent(getActivity(), "android_H5_me_setting");
                if (StringUtils.isEmpty(PreferenceUtils.getString(context, Constants.SESSION))) {
                    MGo.goPwdLogin(getActivity());
                    break;
                }
                MGo.goSetting(getActivity());
                break;
            default:
                break;
        }
        // Every case ends in break, so each tap, including one redirected to login, is reported to
        // the click tracker.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 隐藏红点
     *
     * @param type 红点类型
     * @param v    要隐藏的红点控件
     */
    private void hideRedDot(String type, final TextView v) {
        // Asks the server to stop the dot of the given type; v is hidden only on success, so a
        // failure leaves it showing until the next dot refresh. When the reply body equals 2, the
        // cancel-dot event is also posted.
        UserApiUtils.stopMessageRed(type, new BaseJsonRes() {
            @Override
            public void onSuccess(String result) {
                v.setVisibility(View.GONE);
                if (result.equals("2")) {
                    EventBus.getDefault().post(new MessageEvent("取消消息红点"));
                }
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page started in onResume under the same pageName.
        MobclickAgent.onPageEnd(pageName);

        L.e("onPause   MobclickAgent.onPageEnd-----"+pageName);
    }

}
