/*
 * Hosts one fragment per launch, chosen by the integer extra "key_fragment" of the starting
 * Intent, under a shared title bar with a back button and optional right-hand text or icon. The
 * base class calls initView and getData; initView must run first, because swichFragment writes to
 * titleText, which initView looks up. swichFragment reads optional title and hide-title extras,
 * then builds the matching fragment from further extras and places it in the fragmentContent
 * container. The public setters let code running in this screen change the title, fill the
 * right-hand action slot, or turn off the right-fling close. Umeng session tracking is paired
 * across onResume and onPause.
 */
package com.zalsalix.flcs.capp.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalsalix.flcs.capp.Constants;
import com.zalsalix.flcs.capp.MGo;
import com.zalsalix.flcs.capp.R;
import com.zalsalix.flcs.capp.app.base.BaseBackActivity;
import com.zalsalix.flcs.capp.app.fragment.coupon.MyActivityCarModelFragment;
import com.zalsalix.flcs.capp.app.fragment.coupon.MyCouponCenterFragment;
import com.zalsalix.flcs.capp.app.fragment.coupon.MyCouponListFragment;
import com.zalsalix.flcs.capp.app.fragment.coupon.MyFailureCouponFragment;
import com.zalsalix.flcs.capp.app.fragment.credit.PdfShowFragment;
import com.zalsalix.flcs.capp.app.fragment.profile.MyCommentFragment;
import com.zalsalix.flcs.capp.app.fragment.profile.MyLetterTrailFragment;
import com.zalsalix.flcs.capp.app.fragment.profile.MyMessageFragment;
import com.zalsalix.flcs.capp.app.fragment.profile.MyOrderDetailFragment;
import com.zalsalix.flcs.capp.app.fragment.profile.MyOrderFragment;
import com.zalsalix.flcs.capp.app.fragment.profile.MyPayBackDetailFragment;
import com.zalsalix.flcs.capp.app.fragment.profile.MyPayBackFragment;
import com.zalsalix.flcs.capp.app.fragment.shop.ShopAddressAddFragment;
import com.zalsalix.flcs.capp.app.fragment.shop.ShopGoodsHistoryFragment;
import com.zalsalix.flcs.capp.app.fragment.shop.ShopJifenFragment;
import com.zalsalix.flcs.capp.app.fragment.shop.ShopOrderCreatStatusFragment;
import com.zalsalix.flcs.capp.app.fragment.shop.ShopOrderFragment;
import com.zalsalix.flcs.capp.app.fragment.shop.ShopSelectAdressFragment;
import com.zalsalix.flcs.capp.app.fragment.shop.ShopShowFragment;
import com.zalsalix.flcs.capp.app.fragment.system.AboutFragment;
import com.zalsalix.flcs.capp.app.fragment.system.SettingFragment;
import com.zalsalix.flcs.capp.app.fragment.system.WebFragment;
import com.zalsalix.flcs.capp.app.fragment.system.WebViewFragment;
import com.zalsalix.flcs.capp.app.fragment.user.AccountFragment;
import com.zalsalix.flcs.capp.app.fragment.user.CardAddFragment;
import com.zalsalix.flcs.capp.app.fragment.user.CardCenterFragment;
import com.zalsalix.flcs.capp.app.fragment.user.EditPwdFragment;
import com.zalsalix.flcs.capp.app.fragment.user.EditUserFragment;
import com.zalsalix.flcs.capp.app.fragment.user.ForgetPwdFragment;
import com.zalsalix.flcs.capp.app.fragment.user.LoginFragment;
import com.zalsalix.flcs.capp.app.fragment.user.PofileFragment;
import com.zalsalix.flcs.capp.app.fragment.user.PwdLoginFragment;
import com.zalsalix.flcs.capp.app.fragment.user.RegisterFragment;
import com.zalsalix.flcs.capp.utils.InputMethodUtils;
import com.zalsalix.flcs.capp.utils.L;
import com.zalsalix.flcs.capp.utils.StringUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

public class ContentActivity extends BaseBackActivity {

    // <editor-fold desc="变量">
    public static final int USERINFO_FRAGMENT = 1;//个人资料
    /**
     * These values are matched against the "key_fragment" extra in swichFragment, so they must
     * stay distinct to be usable as switch labels. A value with no case there, or the default 0
     * when the extra is absent, leaves the content container empty under the title bar.
     */
    public static final int DEPTINFO_FRAGMENT = 2;//借款详情
    public static final int WEB_FRAGMENT = 3;//网页展示
    public static final int LOGIN_FRAGMENT = 4;//登录页面
    public static final int WEB_FRAGMENT_NEW = 5;//网页展示
    public static final int NEWS_FRAGMENT = 6;//新闻列表展示
    public static final int MESSAGE_FRAGMENT = 7;//信息
    public static final int SETTING_FRAGMENT = 8;//设置
    public static final int ACCOUNT_FRAGMENT = 9;//账户信息
    public static final int EDITPROFILE_FRAGMENT = 18;//编辑用户信息
    public static final int MYORDER_FRAGMENT = 19;//我的订单
    public static final int ABOUT_FRAGMENT = 20;/*关于*/

    public static final int REGISTER_FRAGMENT = 101;/*注册*/
    public static final int PWDLOGIN_FRAGMENT = 102;/*密码登录*/
    public static final int ADDRESS_FRAGMENT = 16;/*地址*/
    public static final int EDIT_ADDRESS_FRAGMENT = 17;/*编辑地址*/
    public static final int SETTING_PROFILE = 103;/*账号信息*/
    public static final int MY_COUPON_LIST = 104;/*优惠券列表*/
    public static final int MY_FAILURE_COUPON_LIST = 105;/*失效优惠券列表*/
    public static final int MY_CENTER_COUPON_LIST = 112;/*领卷中心*/
    public static final int MY_CENTER_COUPON_DETAIL = 113;/*活动详情*/
    public static final int SETTING_CARD_CENTER = 114;/*卡券中心*/
    public static final int SETTING_CARD_ADD = 115;/*信用卡绑定*/
    public static final int PROFILE_LETTER_TRIAL = 116;/*车函记录*/
    public static final int ORDER_DETAIL = 117;/*订单详情*/
    public static final int PROFILE_ORDER_COMMENT = 118;/*订单评论*/
    public static final int PROFILE_PAY_BACK = 119;/*我的还款*/
    public static final int PROFILE_PAY_BACK_DETAIL = 120;/*还款详情*/
    public static final int HOME_INTEGRAL_SHOP = 121;//积分商城
    public static final int INTEGRAL_SHOP_SELECT_ADRESS = 128;//积分商城选择地址列表界面
    public static final int INTEGRAL_SHOP_ADDRESS_ADD = 129;//积分商城添加新地址界面
    public static final int INTEGRAL_SHOP_ADDRESS_ORDER = 130;//积分商城提交订单界面
    public static final int INTEGRAL_SHOP_JIFEN_INFO = 131;//积分信息界面
    public static final int INTEGRAL_SHOP_GOODS_HISTORY = 132;//积分信息历史记录界面
    public static final int INTEGRAL_SHOP_ORDER_STATUS = 133;//积分商城订单状态界面
    public static final int FORGET_PSW = 100;/*忘记密码界面*/
    public static final int SETTING_PSW = 99;/*设置密码*/
    public static final int PDF_SHOW_FRAGMENT = 98;/*pdf展示页面*/
    // </editor-fold>
    TextView titleText;
    // <editor-fold desc="Activity方法">

    private TextView rightText;
    private ImageView rightIcon;
    /**
     * Defaults to true, so a right fling closes the screen until something calls
     * setCanFling(false); it is boxed and is unboxed in onRightFling.
     */
    private Boolean canFling = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * A right fling closes this screen through MGo.finish, unless a fragment turned that off with
     * setCanFling(false).
     */
    @Override
    public boolean onRightFling() {
        if (canFling) {
            MGo.finish(this);
        }
        return true;
    }

    @Override
    public void onLeftFling() {
    }

    @Override
    public void onLeftSwpe() {

    }

    @Override
    public int getRootViewId() {
        return R.layout.activity_content;
    }

    @Override
    public void getData() {
        // Routes the launching Intent once the views exist; a new Intent is not routed here unless
        // swichFragment is called with it.
        swichFragment(getIntent());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng needs each onResume matched by the onPause below to measure time spent on this
        // screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void initView() {
        titleText = findViewById(R.id.tvTitle);
        rightText = findViewById(R.id.txt_action_right);
        rightIcon = findViewById(R.id.img_action_right);
        // The back arrow hides the soft keyboard before closing, so the keyboard does not stay on
        // screen over the previous page.
        findViewById(R.id.layout_back).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                InputMethodUtils.closeSoftKeyboard(ContentActivity.this);
                MGo.finish(ContentActivity.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
    // </editor-fold>

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the framework's own back handling, so MGo.finish also gets its turn when the
        // screen is left with the system back key.
        MGo.finish(this);
    }

    /*切换fragment用*/
    public void swichFragment(Intent intent) {
        // A missing or empty title keeps whatever text the layout already shows.
        String title = intent.getStringExtra("key_title");
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
        boolean hideTitle = intent.getBooleanExtra("key_is_hide_title", false);
        // Hiding cannot be undone here, since no code in this class sets the title layout visible
        // again.
        if (hideTitle) {
            findViewById(R.id.layout_title).setVisibility(View.GONE);
        }
        // Defaults to 0 when the extra is missing; 0 matches no case, so nothing is attached.
        int fragmentId = intent.getIntExtra("key_fragment", 0);
        switch (fragmentId) {
            case LOGIN_FRAGMENT:
                replaceFragment(LoginFragment.newInstance());/*登录*/
                break;
            case REGISTER_FRAGMENT:
                /*注册界面*/
                int action = intent.getIntExtra(Constants.ACTION, 1);
                int loginType = intent.getIntExtra("logintype", 1);
                if (action == 1) {
                    String openid = intent.getStringExtra("openid");
                    replaceFragment(RegisterFragment.newInstance(action, openid, loginType));
                } else if (action == 2) {
                    replaceFragment(RegisterFragment.newInstance(action, loginType));
                }
                break;
            case FORGET_PSW:
                replaceFragment(ForgetPwdFragment.newInstance());
                break;
            case PWDLOGIN_FRAGMENT:
                replaceFragment(PwdLoginFragment.newInstance());
                break;
            case SETTING_PSW:
                replaceFragment(EditPwdFragment.newInstance());
                break;
            case SETTING_PROFILE:/*用户信息*/
                replaceFragment(PofileFragment.newInstance());
                break;
            case MY_COUPON_LIST:
                replaceFragment(MyCouponListFragment.newInstance());
                break;
            case MY_FAILURE_COUPON_LIST:
                replaceFragment(MyFailureCouponFragment.newInstance());
                break;
            case MY_CENTER_COUPON_LIST:
                replaceFragment(MyCouponCenterFragment.newInstance());
                break;
            case MY_CENTER_COUPON_DETAIL:
                // All five extras are passed as they arrive, so any that are missing reach the
                // fragment as null.
                String couponId = intent.getStringExtra("couponId");
                String couponShowName = intent.getStringExtra("couponShowName");
                String useBeginTime = intent.getStringExtra("useBeginTime");
                String useEndTime = intent.getStringExtra("useEndTime");
                String introduction = intent.getStringExtra("introduction");
                replaceFragment(MyActivityCarModelFragment.newInstance(couponId, couponShowName, useBeginTime, useEndTime, introduction));
                break;
            case SETTING_CARD_CENTER:
                replaceFragment(CardCenterFragment.newInstance());
                break;
            case SETTING_CARD_ADD:
                replaceFragment(CardAddFragment.newInstance());
                break;
            case PROFILE_LETTER_TRIAL:
                replaceFragment(MyLetterTrailFragment.newInstance());
                break;
            // The braces only scope the block; the break after them ends the case as usual.
            case ORDER_DETAIL: {
                replaceFragment(MyOrderDetailFragment.newInstance());
            }
            break;
            case MYORDER_FRAGMENT:/*我的订单*/
                replaceFragment(MyOrderFragment.newInstance());
                break;
            case PROFILE_ORDER_COMMENT:
                replaceFragment(MyCommentFragment.newInstance());
                break;
            case PROFILE_PAY_BACK:
                replaceFragment(MyPayBackFragment.newInstance());
                break;
            case PROFILE_PAY_BACK_DETAIL:/**我的还款详情*/
                replaceFragment(MyPayBackDetailFragment.newInstance());
                break;
            case WEB_FRAGMENT:
                // Both web cases read the "url" extra, while the PDF case below reads "key_url",
                // so callers must use the key that belongs to the target they choose.
                String url = intent.getStringExtra("url");
                L.e("获取url=" + url);
                replaceFragment(WebViewFragment.newInstance(url));
                break;
            case WEB_FRAGMENT_NEW:
                String url_new = intent.getStringExtra("url");
                replaceFragment(WebFragment.newInstance(url_new));
                break;
            case MESSAGE_FRAGMENT:/*消息界面*/
                replaceFragment(MyMessageFragment.newInstance());
                break;
            case EDITPROFILE_FRAGMENT:/*修改个人信息*/
                replaceFragment(EditUserFragment.newInstance());
                break;
            case SETTING_FRAGMENT:
                replaceFragment(SettingFragment.newInstance());
                break;
            case ACCOUNT_FRAGMENT:
                replaceFragment(AccountFragment.newInstance());
                break;
            case ABOUT_FRAGMENT:
                replaceFragment(AboutFragment.newInstance());
                break;
            case PDF_SHOW_FRAGMENT:
                // Type defaults to 0. Types 0, 2, 3 and 4 make the same two-argument call with
                // "key_url". Type 5 ignores the URL and passes orderId, then customId, then an
                // empty string, in that order. Types outside 0 to 5 show nothing.
                int pdfType = intent.getIntExtra(Constants.TYPE, 0);
                String urlPdf = intent.getStringExtra("key_url");
                if (pdfType == 0) {
                    replaceFragment(PdfShowFragment.newInstance(pdfType, urlPdf));
                } else if (pdfType == 1) {
                    // type 1 shows nothing here
                } else if (pdfType == 2) {
                    replaceFragment(PdfShowFragment.newInstance(pdfType, urlPdf));
                } else if (pdfType == 3) {
                    replaceFragment(PdfShowFragment.newInstance(pdfType, urlPdf));
                } else if (pdfType == 4) {/*收车清单*/
                    replaceFragment(PdfShowFragment.newInstance(pdfType, urlPdf));
                } else if (pdfType == 5) {
                    String customId = intent.getStringExtra(Constants.CustomID);
                    String orderId = intent.getStringExtra(Constants.OrderId);
                    replaceFragment(PdfShowFragment.newInstance(pdfType, orderId, customId, ""));
                }
                break;
            case HOME_INTEGRAL_SHOP:/*积分商城*/
                replaceFragment(ShopShowFragment.newInstance());
                break;
            case INTEGRAL_SHOP_SELECT_ADRESS:/*积分商城选择地址列表界面*/
                replaceFragment(ShopSelectAdressFragment.newInstance());
                break;
            case INTEGRAL_SHOP_ADDRESS_ADD:/*积分商城添加新地址界面*/
                replaceFragment(ShopAddressAddFragment.newInstance());
                break;
            case INTEGRAL_SHOP_ADDRESS_ORDER:/*积分商城提交订单界面*/
                replaceFragment(ShopOrderFragment.newInstance());
                break;
            case INTEGRAL_SHOP_JIFEN_INFO:/*积分信息界面*/
                replaceFragment(ShopJifenFragment.newInstance());
                break;
            case INTEGRAL_SHOP_GOODS_HISTORY:/*积分兑换记录界面*/
                replaceFragment(ShopGoodsHistoryFragment.newInstance());
                break;
            case INTEGRAL_SHOP_ORDER_STATUS:/*积分兑换状态界面*/
                replaceFragment(ShopOrderCreatStatusFragment.newInstance());
                break;
        }
    }

    /**
     * Delegates to the base class's two-argument overload, with the layout's fragmentContent
     * container as the fixed target.
     */
    public void replaceFragment(Fragment fragment) {
        replaceFragment(R.id.fragmentContent, fragment);
    }

    /**
     * Must not be null, because onRightFling unboxes the value in its if test.
     */
    public void setCanFling(Boolean canFling) {
        this.canFling = canFling;
    }

    /**
     * Text that StringUtils.isEmpty rejects is ignored, so this cannot clear the title, only
     * replace it.
     */
    public void setTitle(String title) {
        if (!StringUtils.isEmpty(title)) {
            titleText.setText(title);
        }
    }

    /*右边显示图片*/
    public void setRightIconAndListener(int icon, View.OnClickListener onClickListener) {
        // The click listener goes on the whole frame rather than the image, which gives a larger
        // touch area. Nothing in this class hides the frame again.
        FrameLayout layout = findViewById(R.id.layout_icon_right);
        layout.setVisibility(View.VISIBLE);
        rightIcon.setImageResource(icon);
        layout.setOnClickListener(onClickListener);
    }

    /*右边显示文字*/
    public void setRightTextAndListener(String text, View.OnClickListener onClickListener) {
        // Unlike the icon, the listener is set on the TextView itself. Empty text leaves the slot
        // hidden and attaches no listener.
        if (!StringUtils.isEmpty(text)) {
            findViewById(R.id.layout_text_right).setVisibility(View.VISIBLE);
            rightText.setText(text);
            rightText.setOnClickListener(onClickListener);
        }
    }

    /**
     * Changes only the text, so a listener set earlier by setRightTextAndListener stays attached.
     */
    public void setRightText(String text) {
        if (!StringUtils.isEmpty(text)) {
            findViewById(R.id.layout_text_right).setVisibility(View.VISIBLE);
            rightText.setText(text);
        }
    }

    /**
     * Toggles only the container, so the text and listener survive and reappear when it is shown
     * again.
     */
    public void setRightTextVisibility(boolean show) {
        if (show) {
            findViewById(R.id.layout_text_right).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.layout_text_right).setVisibility(View.GONE);
        }
    }
}
