/*
 * Static navigation helpers that build intents and start screens, most of them with a push-left
 * slide animation. Most screens are fragments hosted by ContentActivity: getFragmentIntent tags
 * the intent with a numeric fragment id under "key_fragment", each go* method adds a "key_title"
 * and any data extras, and startActivity(Activity, Intent) launches it and applies the animation.
 * Web, map, photo, phone, SMS and settings helpers build their own intents instead. No state is
 * kept between calls, and every method runs against the Activity or Context passed in.
 */
package com.zalsalix.flcs.capp;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import com.zalsalix.flcs.capp.app.activity.ContentActivity;
import com.zalsalix.flcs.capp.app.activity.ShowPhotoActivity;
import com.zalsalix.flcs.capp.app.activity.WebViewActivity;
import com.zalsalix.flcs.capp.app.activity.WebViewMapActivity;
import com.zalsalix.flcs.capp.app.fragment.shop.ShopAddressAddFragment;
import com.zalsalix.flcs.capp.app.fragment.user.CardCenterFragment;
import com.zalsalix.flcs.capp.bean.MyOrderInfo;
import com.zalsalix.flcs.capp.bean.ShopAddressInfo;
import com.zalsalix.flcs.capp.bean.ShopGoodsInfo;
import com.zalsalix.flcs.capp.bean.UserInfo;
import com.zalsalix.flcs.capp.utils.L;
import com.umeng.socialize.utils.ContextUtil;

/**
 * Holds no fields; each method builds a new Intent, so calls are independent and may come in any
 * order.
 */
public class MGo {
    /**
     * Plays the push-right pair as the closing animation. overridePendingTransition only affects
     * the transition that was just requested, so it must come right after finish() and not before
     * it.
     */
    public static void finish(Activity activity) {
        activity.finish();
        activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    /**
     * Builds an explicit intent for the given class with no extras. It is the variant to use when
     * the target screen needs no data.
     */
    public static void startActivity(Activity activity, Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(activity, cls);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * Launches a caller-built intent with the same push-left animation. All the fragment-based go*
     * helpers below end here.
     */
    public static void startActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }


    /**
     * Every fragment screen is hosted by ContentActivity; only the extras differ between them.
     */
    protected static Intent getContentActivityIntent(Context context) {
        return new Intent(context, ContentActivity.class);
    }

    /**
     * Stores the id under "key_fragment" for ContentActivity to choose the screen. For example,
     * goLogin passes 4, goSetting passes 8 and goMyOrder passes 19.
     */
    protected static Intent getFragmentIntent(Context context, int fragmentId) {
        Intent intent = getContentActivityIntent(context);
        intent.putExtra("key_fragment", fragmentId);
        return intent;
    }

    /**
     * Goes through startActivity(Activity, Class), which already applies the push-left animation
     * before the same pair is requested here again.
     */
    public static void goMainActivity(Activity activity) {
        startActivity(activity, MainActivity.class);
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * Fragment 4 opens with the login title from resources. goPwdLogin uses the same title with
     * fragment 102.
     */
    public static void goLogin(Activity activity) {
        Intent intent = getFragmentIntent(activity, 4);
        intent.putExtra("key_title", activity.getString(R.string.txt_login));
        startActivity(activity, intent);
    }

    public static void goPwdLogin(Activity activity) {
        Intent intent = getFragmentIntent(activity, 102);
        intent.putExtra("key_title", activity.getString(R.string.txt_login));
        startActivity(activity, intent);
    }

    /**
     * Coupon list, expired coupon list and coupon center use fragments 104, 105 and 112, with
     * fixed literal titles rather than string resources.
     */
    public static void goMyCouponList(Activity activity) {
        Intent intent = getFragmentIntent(activity, 104);
        intent.putExtra("key_title", "我的卡券");
        startActivity(activity, intent);
    }

    public static void goMyFailureCouponList(Activity activity) {
        Intent intent = getFragmentIntent(activity, 105);
        intent.putExtra("key_title", "失效卡券");
        startActivity(activity, intent);
    }

    public static void goMyCenterCouponList(Activity activity) {
        Intent intent = getFragmentIntent(activity, 112);
        intent.putExtra("key_title", "领券中心");
        startActivity(activity, intent);
    }

    /**
     * Each of the five strings goes in under its own parameter name as the key, so the receiving
     * fragment has to read those exact keys. Null strings are stored as null extras.
     */
    public static void goCouponDetail(Activity activity,String couponId,String couponShowName,String useBeginTime,String useEndTime,String introduction) {
        Intent intent = getFragmentIntent(activity, 113);
        intent.putExtra("key_title", "活动车型");
        intent.putExtra("couponId", couponId);
        intent.putExtra("couponShowName",couponShowName);
        intent.putExtra("useBeginTime",useBeginTime);
        intent.putExtra("useEndTime",useEndTime);
        intent.putExtra("introduction",introduction);
        startActivity(activity, intent);
    }

    public static void goSetting(Activity activity) {
        Intent intent = getFragmentIntent(activity, 8);
        intent.putExtra("key_title", activity.getString(R.string.setting_title));
        startActivity(activity, intent);
    }

    /**
     * Besides the title, passes action under Constants.ACTION, plus openid and logintype, for
     * registration fragment 101.
     */
    public static void goRegister(Activity activity, int action, String openid, int logintype) {
        Intent intent = getFragmentIntent(activity, 101);
        intent.putExtra("key_title", activity.getString(R.string.txt_register));
        intent.putExtra(Constants.ACTION, action);
        intent.putExtra("openid", openid);
        intent.putExtra("logintype", logintype);
        startActivity(activity, intent);
    }

    public static void goEditPwd(Activity activity) {
        Intent intent = getFragmentIntent(activity, 99);
        intent.putExtra("key_title", activity.getString(R.string.setting_editpwd));
        startActivity(activity, intent);
    }

    public static void goCardCenter(Activity activity) {
        Intent intent = getFragmentIntent(activity, 114);
        intent.putExtra("key_title", activity.getString(R.string.setting_card_center));
        startActivity(activity, intent);
    }

    /**
     * The title follows the type. STATUS_ADD picks the add title and STATUS_EDIT picks the edit
     * title. Any other type puts no "key_title" at all, though "key_type" and the UserInfo are
     * still passed.
     */
    public static void goCardEdit(Activity activity, int type, UserInfo userInfo) {
        Intent intent = getFragmentIntent(activity, 115);
        if (type == CardCenterFragment.STATUS_ADD) {
            intent.putExtra("key_title", activity.getString(R.string.setting_card_add));
        } else if (type == CardCenterFragment.STATUS_EDIT) {
            intent.putExtra("key_title", activity.getString(R.string.setting_card_edit));
        }
        intent.putExtra("key_type", type);
        intent.putExtra("UserInfo", userInfo);
        startActivity(activity, intent);
    }

    public static void goForgetPwd(Activity activity) {
        Intent intent = getFragmentIntent(activity, 100);
        intent.putExtra("key_title", activity.getString(R.string.setting_forgetpwd));
        startActivity(activity, intent);
    }

    public static void goEditUser(Activity activity) {
        Intent intent = getFragmentIntent(activity, 18);
        intent.putExtra("key_title", activity.getString(R.string.setting_profile));
        startActivity(activity, intent);
    }

    public static void goAccount(Activity activity) {
        Intent intent = getFragmentIntent(activity, 9);
        intent.putExtra("key_title", activity.getString(R.string.setting_account));
        startActivity(activity, intent);
    }

    /**
     * Builds the same intent as goAccount, fragment 9 with the account title.
     */
    public static void goOutBind(Activity activity) {
        Intent intent = getFragmentIntent(activity, 9);
        intent.putExtra("key_title", activity.getString(R.string.setting_account));
        startActivity(activity, intent);
    }

    public static void goMyLetterTrail(Activity activity) {
        Intent intent = getFragmentIntent(activity, 116);
        intent.putExtra("key_title", activity.getString(R.string.profile_letter_trial));
        startActivity(activity, intent);
    }


    //我的订单
    public static void goMyOrder(Activity activity) {
        Intent intent = getFragmentIntent(activity, 19);
        intent.putExtra("key_title", activity.getString(R.string.profile_order));
        startActivity(activity, intent);
    }

    //订单详情
    public static void goMyOrderDetail(MyOrderInfo orderInfo, Activity activity) {
        Intent intent = getFragmentIntent(activity, 117);
        intent.putExtra("key_title", "订单详情");
        intent.putExtra("orderInfo", orderInfo);
        startActivity(activity, intent);
    }

    public static void goMyOrderComment(Activity activity) {
        Intent intent = getFragmentIntent(activity, 118);
        intent.putExtra("key_title", activity.getString(R.string.profile_order_comment));
        startActivity(activity, intent);
    }

    //我的还款
    public static void goPayBack(Activity activity) {
        // The repayment list (119) and the repayment plan (120) take no data, only a title.
        Intent intent = getFragmentIntent(activity, 119);
        intent.putExtra("key_title", activity.getString(R.string.profile_order_pay));
        startActivity(activity, intent);
    }

    //还款计划
    public static void goPayBackDetail(Activity activity) {
        Intent intent = getFragmentIntent(activity, 120);
        intent.putExtra("key_title", activity.getString(R.string.pay_back_plan_title));
        startActivity(activity, intent);
    }


    /**
     * 显示PDF文件，标题按类型选择
     */
    public static void goPdfShow(Activity activity, int type, String url) {
        // Fragment 98 shows a PDF from url. The title depends on type: 3 picks the first title, 5
        // picks the second, and every other value, such as 1 or 0, falls to the contract title.
        // The type itself is also passed under Constants.TYPE.
        Intent intent = getFragmentIntent(activity, 98);
        if (type == 3) {
            intent.putExtra("key_title", "交车确认单");
        } else if (type == 5) {
            intent.putExtra("key_title", "大数据信审隐私条款");
        } else {
            intent.putExtra("key_title", "融资租赁合同书");
        }
        intent.putExtra(Constants.TYPE, type);
        intent.putExtra("key_url", url);
        startActivity(activity, intent);
    }


    /**
     * 商城主页
     */
    public static void goShopShow(Activity activity) {
        Intent intent = getFragmentIntent(activity, 121);
        intent.putExtra("key_title", activity.getString(R.string.shop_show_defalut));
        startActivity(activity, intent);
    }


    /**
     * 选择收获地址
     */
    public static void goShopSelectAdress(ShopGoodsInfo shopGoodsInfo, int userPonits, Activity activity) {
        // Forwards the goods and the user's points to the address picker (128), so they can be
        // carried on to the order screen.
        Intent intent = getFragmentIntent(activity, 128);
        intent.putExtra("key_title", activity.getString(R.string.shop_select_adress));
        intent.putExtra("ShopGoodsInfo", shopGoodsInfo);
        intent.putExtra("UserPonits", userPonits);
        startActivity(activity, intent);
    }


    /**
     * 新增或编辑收货地址
     */
    public static void goShopAdressAdd(Activity activity, ShopAddressInfo addressInfo, int type) {
        // The select-address title written first is replaced when type is STATUS_ADD or
        // STATUS_EDIT, since a second putExtra with the same key overwrites the first. For any
        // other type, the select-address title stays.
        Intent intent = getFragmentIntent(activity, 129);
        intent.putExtra("key_title", activity.getString(R.string.shop_select_adress));
        if (type == ShopAddressAddFragment.STATUS_ADD) {
            intent.putExtra("key_title", activity.getString(R.string.shop_adress_add));
        } else if (type == ShopAddressAddFragment.STATUS_EDIT) {
            intent.putExtra("key_title", activity.getString(R.string.shop_adress_edit));
        }
        intent.putExtra("key_type", type);
        intent.putExtra("ShopAddressInfo", addressInfo);
        startActivity(activity, intent);
    }

    /**
     * 商城下单
     */
    public static void goShopOrder(Activity activity, ShopGoodsInfo shopGoodsInfo, int userPonits, ShopAddressInfo addressInfo) {
        // Uses the same "ShopGoodsInfo", "ShopAddressInfo" and "UserPonits" keys as
        // goShopSelectAdress and goShopAdressAdd, so the order fragment (130) reads one set of
        // names.
        Intent intent = getFragmentIntent(activity, 130);
        intent.putExtra("key_title", activity.getString(R.string.shop_order));
        intent.putExtra("ShopGoodsInfo", shopGoodsInfo);
        intent.putExtra("ShopAddressInfo", addressInfo);
        intent.putExtra("UserPonits", userPonits);
        startActivity(activity, intent);
    }

    /**
     * 积分说明
     */
    public static void goShopJifenInfo(Activity activity) {
        Intent intent = getFragmentIntent(activity, 131);
        intent.putExtra("key_title", activity.getString(R.string.shop_jifen_info));
        startActivity(activity, intent);
    }


    /**
     * 商城我的兑换
     */
    public static void goShopGoodsHistory(Activity activity) {
        Intent intent = getFragmentIntent(activity, 132);
        intent.putExtra("key_title", activity.getString(R.string.shop_goods_history));
        startActivity(activity, intent);
    }

    /**
     * 商城下单结果
     */
    public static void goShopCreatOrderStatus(Activity activity,Boolean isSuccess) {
        // Since the argument is a Boolean object and not a boolean, Java picks the
        // putExtra(String, Serializable) overload. A null isSuccess is therefore stored as-is
        // rather than unboxed.
        Intent intent = getFragmentIntent(activity, 133);
        intent.putExtra("isSuccess", isSuccess);
        intent.putExtra("key_title", activity.getString(R.string.shop_order_status_result));
        startActivity(activity, intent);
    }


    /**
     * Message list (7) and about page (20) take only a resource title.
     */
    public static void goMessageList(Activity activity) {
        Intent intent = getFragmentIntent(activity, 7);
        intent.putExtra("key_title", activity.getString(R.string.profile_message));
        startActivity(activity, intent);
    }

    public static void goAbout(Activity activity) {
        Intent intent = getFragmentIntent(activity, 20);
        intent.putExtra("key_title", activity.getString(R.string.profile_about));
        startActivity(activity, intent);
    }

    /**
     * Targets WebViewActivity directly, not a fragment id. The title is logged through L.e before
     * launch, and isHideTitle, being a Boolean object, is stored as a Serializable extra.
     */
    public static void goWeb(Activity activity, String title, String url, Boolean isHideTitle) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("key_title", title);
        L.e("获取当前goWeb title" + title);
        intent.putExtra("key_is_hide_title", isHideTitle);
        intent.putExtra("key_url", url);
        startActivity(activity, intent);
    }

    /**
     * Same extras as goWeb, but opens WebViewMapActivity.
     */
    public static void goWebMap(Activity activity, String title, String url, Boolean isHideTitle) {
        Intent intent = new Intent(activity, WebViewMapActivity.class);
        intent.putExtra("key_title", title);
        L.e("获取当前goWebMap title" + title);
        intent.putExtra("key_is_hide_title", isHideTitle);
        intent.putExtra("key_url", url);
        startActivity(activity, intent);
    }

    /**
     * Only the url and a "key_type" of 0 go into the MainActivity intent.
     */
    public static void goMainNoback(Activity activity, String title, String url, Boolean isHideTitle) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("key_url", url);
        intent.putExtra("key_type", 0);
        startActivity(activity, intent);
    }

    /**
     * 打电话
     */
    public static void callPhone(Activity activity, String phone) {
        // The intent is built first, but it is launched only if CALL_PHONE is granted. Otherwise a
        // toast is shown, the app's permission settings are opened, and the call is not placed. No
        // runtime permission request is made here.
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            L.showToast("请开启拨打电话的权限！");
            goToSetting(activity);
            return;
        }
        // Uses activity.startActivity directly, so no push-left animation is applied.
        activity.startActivity(intent);
    }

    /**
     * The photo data string goes under Constants.DATA, and the activity starts without any
     * transition override.
     */
    public static void showPhotoActivity(Activity activity, String photoData) {
        Intent intent = new Intent(activity, ShowPhotoActivity.class);
        intent.putExtra(Constants.DATA, photoData);
        activity.startActivity(intent);
    }

    /**
     * Recipient and message body travel as the "address" and "sms_body" extras. A Context is
     * enough here because no activity animation is applied.
     */
    public static void sendSMS(Context context, String phone, String smsContent) {
        Uri smsToUri = Uri.parse("smsto:");
        Intent intent = new Intent(Intent.ACTION_VIEW, smsToUri);
        intent.putExtra("address", phone);
        intent.putExtra("sms_body", smsContent);
        intent.setType("vnd.android-dir/mms-sms");
        context.startActivity(intent);
    }

    // Always shows a fixed location; the parameters are not used
    public static void showMap(Context context, String busName, String address) {
        address = "示例市示例大街100号";
        Uri gmmIntentUri = Uri.parse("geo:" + "115.456329" + "," + "38.921287" + "?q=" + Uri.encode(address));
        Intent mapIntent = new Intent(Intent.ACTION_VIEW);
        Intent i = Intent.createChooser(mapIntent, "请选择地图软件");
        mapIntent.setData(gmmIntentUri);
        // The chooser starts only when some installed app resolves the geo intent; otherwise the
        // method returns without any message.
        if (mapIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(i);
        }
    }


    /**
     * The version number goes under Constants.TYPE, and the order and customer ids go under
     * Constants.OrderId and Constants.CustomID.
     */
    public static void goWebView(Activity activity, String title, String url, String orderID, String customID, int VerNumber) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("key_title", title);
        intent.putExtra("key_url", url);
        // The version number is passed under Constants.TYPE, the same key goPdfShow uses for
        // its document type.
        intent.putExtra(Constants.TYPE, VerNumber);
        intent.putExtra(Constants.OrderId, orderID);
        intent.putExtra(Constants.CustomID, customID);
        startActivity(activity, intent);
    }

    /**
     * First tries a vendor-specific permission editor by explicit component name, passing this
     * app's package as "extra_pkgname".
     */
    public static void goToSetting(Activity activity) {
        try {
            Intent localIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            localIntent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
            localIntent.putExtra("extra_pkgname", activity.getPackageName());
            activity.startActivity(localIntent);
        } catch (ActivityNotFoundException localActivityNotFoundException) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", ContextUtil.getPackageName(), null));
            activity.startActivity(intent);
        }
    }
}
