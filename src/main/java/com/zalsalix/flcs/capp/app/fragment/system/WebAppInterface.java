/*
 * Bridges a web page to its host Activity: each @JavascriptInterface method is a call the page's
 * script can make with plain or JSON-string arguments. Each call answers by opening app screens
 * through MGo, saving the chosen city in preferences, posting MessageEvents on EventBus, or
 * showing toasts and dialogs. Script calls arrive on the WebView's script thread, so the methods
 * that build views hand that work to runOnUiThread. Sharing runs in three steps: shareCarInfo
 * builds the share dialog, a tap starts a share whose result reaches shareListener, and a
 * completed share makes pointsCallback ask the server for points and close the dialog held in
 * shareDialog.
 */
package com.zalsalix.flcs.capp.app.fragment.system;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalsalix.flcs.capp.App;
import com.zalsalix.flcs.capp.Constants;
import com.zalsalix.flcs.capp.MGo;
import com.zalsalix.flcs.capp.MainActivity;
import com.zalsalix.flcs.capp.R;
import com.zalsalix.flcs.capp.app.dialog.HomeConsultDialog;
import com.zalsalix.flcs.capp.app.dialog.MDialog;
import com.zalsalix.flcs.capp.bean.MessageEvent;
import com.zalsalix.flcs.capp.http.BaseJsonRes;
import com.zalsalix.flcs.capp.http.api.UserApiUtils;
import com.zalsalix.flcs.capp.utils.L;
import com.zalsalix.flcs.capp.utils.PreferenceUtils;
import com.zalsalix.flcs.capp.utils.ToastUtils;
import com.zalsalix.flcs.capp.widget.MyDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.taobao.accs.AccsClientConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import org.greenrobot.eventbus.EventBus;

class WebAppInterface {

    Activity activity;
    WebView webView;
    /**
     * The dialog from the latest shareCarInfo call; pointsCallback dismisses whatever this holds,
     * so each new share call replaces the dialog it would close.
     */
    private Dialog shareDialog;
    MyDialog myDialog;

    /** 分享监听 */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }
        /**
         * 分享成功的回调。
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            L.e("获取分享返回码 onResult");
            // Only a completed share asks the server to award points; the server's answer goes to
            // pointsCallback.
            UserApiUtils.ShareCar(pointsCallback);
        }
        /**
         * 分享失败的回调。
         * @param platform 平台类型
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            L.e("获取失败返回码 t.getMessage()=" + t.getMessage());
            // Only an error whose message contains this code tells the user to install the app;
            // other failures are only logged.
            if (t.getMessage().contains("2008")){
                Toast.makeText(activity, "没有安装应用,请下载应用安装", Toast.LENGTH_LONG).show();

            }
        }
        /**
         * 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            L.e("获取分享返回码 onCancel");
        }
    };

    /**
     * The activity is the context for every screen, toast and dialog opened here.
     */
    public WebAppInterface(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    /**
     * 消息的中心
     */
    @JavascriptInterface
    public void requestAppContentPushing() {
        //打开消息中心
        MGo.goMessageList(activity);
    }

    /**
     * 请求登录
     */
    @JavascriptInterface
    public void requestAppLogin() {
        L.e("requestAppLogin --------------------进入登录界面");
        //打开登录界面
        MGo.goPwdLogin(activity);
    }

    /**
     * 内部跳转
     * @param path 当前的url
     * 例:"/car/wallet"
     */
    @JavascriptInterface
    public void requestAppNewTab(String path) {
        L.e("requestAppNewTab --------------------URL::" + App.getBASE_URL() + path);

        // path is relative and App.getBASE_URL() is prefixed, so "/car/wallet" opens BASE_URL +
        // "/car/wallet" in a new web screen with an empty title.
        MGo.goWeb(activity, "", App.getBASE_URL() + path, false);
    }

    /**
     * 内部跳转
     */
    @JavascriptInterface
    public void requestAppNewTabNoTitle(String url, Boolean isHideTitle , String titleString) {
        L.e("requestAppNewTabNoTitle  ----------------URL::" + url + ",isHideTitle," + isHideTitle);
        // Unlike requestAppNewTab, url is used as given, not joined to the base URL, and
        // titleString becomes the screen title.
        MGo.goWebMap(activity, titleString, url, false);
    }

    /**
     * 从选择城市列表界面返回到个人中心时调用
     * @param cityCode
     */
    @JavascriptInterface
    public void resquestAppLocation(String cityCode) {
        L.e("resquestAppLocation ---------------选择城市列表中的城市");
        //存储城市code
        PreferenceUtils.putString(AccsClientConfig.getContext(), Constants.CITYID,cityCode.substring(cityCode.length()-4));
        MGo.finish(activity);
    }

    /**
     * 选择城市列表界面返回到首页
     * @param cityModel
     */
    @JavascriptInterface
    public void resquestAppSelectCity(String cityModel) {
        L.e("resquestAppSelectCity ------选择城市列表中的城市------" + cityModel);
        // cityModel is a JSON string; its cityName and cityCode are saved before the event is
        // posted, so subscribers that react to the event can read the new city.
        JSONObject json = JSON.parseObject(cityModel);
        //存储城市info
        PreferenceUtils.putString(activity, "cityName", json.getString("cityName"));
        //存储城市code
        PreferenceUtils.putString(activity, "cityCode", json.getString("cityCode"));
        //发送通知 刷新列表
        EventBus.getDefault().post(new MessageEvent("定位当前位置"));

        MGo.finish(activity);
    }

    /**
     * 个人中心 h5 返回 车辆信息
     */
    @JavascriptInterface
    public void resquestAppDeliteConsult(String carInfo) {
        L.e("resquestAppDeliteConsult   返回车辆id---" + carInfo);

        JSONObject jsonObjectCar = (JSONObject) JSONObject.parse(carInfo);
        // Only the id field of carInfo is used, and it is handed to HomeConsultDialog.
        String carId=jsonObjectCar.getString("id");
        // The dialog must be built on the UI thread, and this method is called on the page's
        // script thread.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //添加弹出dialog
                HomeConsultDialog homeConsultDialog = new HomeConsultDialog(activity,carId);
                homeConsultDialog.show();
            }
        });

    }
    /**
     * 立即咨询
     */
    @JavascriptInterface
    public void resquestAppConsult(String storeInfo) {
        L.e("resquestAppConsult ---------------立即咨询");
        MGo.finish(activity);
        MessageEvent event = new MessageEvent("立即咨询");
        // storeInfo is passed along unparsed as the event's info, for whichever subscriber handles
        // the event.
        event.setInfo(storeInfo);
        EventBus.getDefault().post(event);
    }
    /**
     * 积分商城  h5 资源积分
     */
    @JavascriptInterface
    public void resquestAppIntegralShop() {
        L.e("resquestAppConsult ---------------积分商城页");
        MGo.goShopShow(activity);
    }

    /**
     * 积分明细  h5 资源积分
     */
    @JavascriptInterface
    public void resquestAppIntegralDetail() {
        L.e("resquestAppConsult ---------------积分明细");
        MGo.goShopJifenInfo(activity);
    }

    /**
     * 领取优惠券  h5 资源积分
     */
    @JavascriptInterface
    public void resquestAppCouponCenter() {
        L.e("resquestAppCouponCenter ---------------进入领券中心");
        MGo.goMyCenterCouponList(activity);

    }

    /**
     * 积分成功
     */
    @JavascriptInterface
    public void requestAppIntegralSuccess(String info) {
        L.e("requestAppIntegralSuccess--------------------积分成功");
        // info is the toast text; the toast is shown on the UI thread.
        activity.runOnUiThread(() -> ToastUtils.getInstance().ToastShow(activity, null, info));
    }

    /**
     * 积分任务完成
     */
    @JavascriptInterface
    public void requestBackTabPointTask(String url) {
        L.e("requestBackTabPointTask---------------做任务 去完成 url=" + url);
        Intent intent = new Intent(activity, MainActivity.class);
        // The relative url is joined to the base URL and passed as key_url, so "/task" gives
        // BASE_URL + "/task".
        intent.putExtra("key_url", App.getBASE_URL() + url);
        MGo.startActivity(activity, intent);
    }

    /**
     * 返回首页
     */
    @JavascriptInterface
    public void requestAppNoBack(String uri) {
        L.e("requestAppNoBack ----------------------data=" + uri);
        // Any path containing /car/index reopens the main screen at that page; every other value
        // just closes this screen.
        if (uri.contains("/car/index")) {
            //返回首页否则都是finish
            MGo.goMainNoback(activity, "", App.getBASE_URL() + uri, false);//跳转到首页界面进行跳转
        } else {
            MGo.finish(activity);
        }
    }


    /**
     * webview中按钮 友盟事件统计  onClick 注册
     */
    @JavascriptInterface
    public void requsetAppOnclickAnalytics(String str) {
        // 事件的ID
        MobclickAgent.onEvent(activity, str);
    }

    /**
     * h5 页面跳转  统计
     */
    @JavascriptInterface
    public void requestAppAnalytics(String h5url) {

        L.e("requestAppAnalytics  h5 跳转h5:" + h5url);
    }

    /**
     * h5 跳转app
     * 我有优惠券h5返回到app中的优惠券详情
     * <p>
     * 字段: id, couponShowName, useBeginTime, useEndTime, introduction
     */
    @JavascriptInterface
    public void requestAppActivityCar(String info) {
        // info must be a JSON string; any missing field reaches the coupon detail screen as null.
        JSONObject jsonObject = (JSONObject) JSONObject.parse(info);
        String id = jsonObject.getString("id");
        String couponShowName = jsonObject.getString("couponShowName");
        String useBeginTime = jsonObject.getString("useBeginTime");
        String useEndTime = jsonObject.getString("useEndTime");
        String introduction = jsonObject.getString("introduction");


        //跳转到详情界面
        MGo.goCouponDetail(activity, id
                , couponShowName //优惠券标题
                , useBeginTime
                , useEndTime
                , introduction

        );//进入更多的详情


    }

    /**
     * 分享界面返回分享数据---转发到微信中
     * {
     *   title,icon,descrip,url
     * }
     */
    @JavascriptInterface
    public void shareCarInfo(String data) {
        L.e("分享返回数据data="+data);
        // data is a JSON string; icon is loaded as a network image and becomes the thumbnail of a
        // web link pointing at url, shown with title and descrip.
        JSONObject jsonObject = (JSONObject) JSONObject.parse(data);
        String title = jsonObject.getString("title");
        String icon = jsonObject.getString("icon");
        String descrip = jsonObject.getString("descrip");
        String url= jsonObject.getString("url");
        L.e("分享返回数据title="+title);
        L.e("分享返回数据icon="+icon);
        L.e("分享返回数据descrip="+descrip);
        L.e("分享返回数据url="+url);


        UMImage image = new UMImage(activity, icon);//网络图片

        UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题
        web.setThumb(image);  //缩略图
        web.setDescription(descrip);//描述

        // Called on the page's script thread: the dialog is built and shown on the UI thread.
        activity.runOnUiThread(() -> {
            LayoutInflater inflater = LayoutInflater.from(activity);
            View v = inflater.inflate(R.layout.fragment_dialog_layout_share, null);//自定义dialog布局
            // A new dialog is created on every call and stored in shareDialog, so pointsCallback
            // always closes the most recent one.
            shareDialog = new Dialog(activity, R.style.dialog);
            // 设置它的ContentView
            shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//没有title
            shareDialog.setContentView(v);
            shareDialog.setCanceledOnTouchOutside(false);//点击外围是否消失
            Window window = shareDialog.getWindow();
            // Anchoring at the bottom with full width, content height and a transparent window
            // background lets the layout draw the sheet itself.
            window.setGravity(Gravity.BOTTOM);
            window.getDecorView().setPadding(0, 0, 0, 0);
            //获得window窗口的属性
            WindowManager.LayoutParams lp = window.getAttributes();
            //设置窗口宽度为充满全屏
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            //设置窗口高度为包裹内容
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            //去掉窗口白色背景
            shareDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            //将属性设置给窗口
            window.setAttributes(lp);

            ImageView close_shareinfo = v.findViewById(R.id.close_shareinfo);//关闭dialog
            close_shareinfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareDialog.dismiss();
                }
            });

            LinearLayout layout_pyq = v.findViewById(R.id.layout_pyq);//分享微信朋友圈
            LinearLayout layout_wx = v.findViewById(R.id.layout_wx);//分享微信好友

            // Both targets share the same UMWeb and shareListener; the analytics event is recorded
            // before the share starts, so it counts taps rather than completed shares.
            layout_pyq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MobclickAgent.onEvent(activity, "android_H5_me_shere_memory");
                    new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)//传入平台
                            .withMedia(web)
                            .setCallback(shareListener)//回调监听器
                            .share();
                }
            });
            layout_wx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //传入分享事件名称
                    MobclickAgent.onEvent(activity, "android_H5_me_shere_wechat");

                    new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN)//传入平台
                            .withMedia(web)
                            .setCallback(shareListener)//回调监听器
                            .share();
                }
            });
            shareDialog.show();
        });
    }
    /** 分享成功 获取积分 */
    BaseJsonRes pointsCallback = new BaseJsonRes() {
        @Override
        public void onSuccess(String result) {
            JSONObject jsonObject=JSONObject.parseObject(result);
            // Points count only when the server result has havaPoint true; then an event announces
            // them and the share dialog closes. Otherwise the dialog stays open, and a failed
            // request is ignored.
            if (shareDialog != null && jsonObject.getBoolean("havaPoint")) {
                EventBus.getDefault().post(new MessageEvent("分享获取积分"));
                shareDialog.dismiss();
            }
        }

        @Override
        public void onFailure(String msg) {

        }
    };

    /**
     * h5 调用第三方消息提示
     * @param json
     *         {
     *             "message":"...";
     *             "status":"0"//0 是成功 ； 1是失败
     *         }
     */
    @JavascriptInterface
    public void requestAppAlert(String json) {
        JSONObject jsonObject = (JSONObject) JSONObject.parse(json);
        String message = jsonObject.getString("message");
        String status = jsonObject.getString("status");
        activity.runOnUiThread(() -> {
            // status "0" shows a success tip, "1" a failure tip, and any other value shows
            // nothing.
            if (status.equals("0")) {
                MDialog.showSuccessTipDialog(activity, message);
            } else if (status.equals("1")) {
                MDialog.showFailTipDialog(activity, message);
            }
        });
    }

    /**
     * h5 调用第三方的消息提示
     */
    @JavascriptInterface
    public void requestAppToast(String data) {
        L.showToast(data);
    }


    /**
     * h5 调用 请求app拨打电话
     */
    @JavascriptInterface
    public void requestAppMobile() {
        // The dialog is built on the UI thread; only its confirm button dials, through
        // dialCustomerService.
        activity.runOnUiThread(() -> MDialog.showMessageDialog(activity, "拨打400电话", "400-000-0000", "确定", (dialog, which) -> dialCustomerService(dialog, which)));
    }
    /**
     * 拨打电话
     * @param dialog
     * @param index
     */
    private void dialCustomerService(QMUIDialog dialog, int index) {
        // Starts the call first, then closes the dialog that offered it.
        MGo.callPhone(activity, "400-000-0000");
        dialog.dismiss();
    }
}
