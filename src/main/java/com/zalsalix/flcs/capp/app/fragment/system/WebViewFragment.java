/*
 * Shows a web page in a BridgeWebView and lets the page call the app through named JsBridge
 * handlers. The URL comes from the fragment's arguments. Before each load, synCookies writes a
 * location, the saved session id and the app version as cookies for that URL, so the page receives
 * them with the request. initData sets up the WebView, reads the device location, installs the
 * clients and registers the handlers, and onResume syncs the cookies and reloads each time the
 * screen returns. File inputs go through pickFile and come back in onActivityResult, which hands
 * the picked image to whichever chooser callback is waiting.
 */
package com.zalsalix.flcs.capp.app.fragment.system;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.gyf.barlibrary.ImmersionBar;
import com.zalsalix.flcs.capp.App;
import com.zalsalix.flcs.capp.Constants;
import com.zalsalix.flcs.capp.MGo;
import com.zalsalix.flcs.capp.R;
import com.zalsalix.flcs.capp.app.base.BaseFragment;
import com.zalsalix.flcs.capp.app.dialog.MDialog;
import com.zalsalix.flcs.capp.utils.L;
import com.zalsalix.flcs.capp.utils.LocationUtils;
import com.zalsalix.flcs.capp.utils.PreferenceUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义webview
 */
public class WebViewFragment extends BaseFragment {

    static JSONObject jsonData;

    @BindView(R.id.webView_load)
    BridgeWebView webView_load;

    public String urlget;
    /**
     * Title given to pages opened by the requestAppNewTab handler; this class never assigns it.
     */
    String pageTitle;//页面的标题
    @BindView(R.id.layout_error)
    View layout_error;

    /**
     * Device coordinates as text, set in initData when a location is available; while they are
     * null, synCookies writes fixed coordinates instead.
     */
    private String longitude;
    private String latitude;

    @Override
    public int getRootViewId() {
        return R.layout.fragment_webwiew;
    }

    @Override
    public void initUI() {
        // The url argument set by newInstance is required; a fragment created without arguments
        // fails here.
        urlget = getArguments().getString("url");
        webView_load.loadUrl(urlget);
    }

    public static WebViewFragment newInstance(String urlget) {//注意此处的参数

        L.e("获取当前页面的url=" + urlget);
        Bundle bundle = new Bundle();
        bundle.putString("url", urlget);
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(bundle);
        // The url goes both into the arguments, which Android restores when it recreates the
        // fragment, and straight into urlget, so it is set even before initUI runs.
        fragment.urlget = urlget;
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        //          使用沉浸式状态栏
        ImmersionBar.with(getActivity())
                .statusBarColor(R.color.white)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)//默认时系统栏字体是白色的 所以需要设置为黑色字体
                .keyboardEnable(true)//解决软键盘与底部输入框冲突问题
                .init();

        // Cookies are rewritten before the reload, so a session saved while the user was away,
        // such as after logging in, is sent with the new request.
        synCookies(getActivity(), urlget);
        webView_load.loadUrl(urlget);
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void initData() {

        SensorsDataAPI.sharedInstance().showUpWebView(webView_load, true, true);
        // A later setDefaultHandler call in this method replaces this handler.
        webView_load.setDefaultHandler(new DefaultHandler());
        WebSettings webSettings = webView_load.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView_load.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //加载缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //隐藏WEBVIEW 滚动条
        webView_load.setHorizontalScrollBarEnabled(false);
        // The later call wins, so the WebView renders with a software layer rather than the
        // hardware one set above.
        webView_load.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // userAgent is a String, so each char below is joined as text with no separator, giving
        // userAgent + "androidApp".
        String userAgent = webView_load.getSettings().getUserAgentString();
//----------------------追加app标识------------------------
        webView_load.getSettings().setUserAgentString(userAgent + 'a' + "n" + "d" + 'r' + 'o' + 'i' + 'd' + 'A' + 'p' + 'p');
        // This sync runs before the location is read, so it writes the fixed coordinates; the sync
        // after the read writes the real ones when they are available.
        synCookies(getActivity(), urlget);
        Location location = LocationUtils.getInstance(getActivity()).showLocation();
        if(location!=null){
            longitude  = "" +location.getLongitude();
            L.e("location.getLongitude()="+location.getLongitude());
            latitude  =  "" + location.getLatitude();
            L.e("location.getLatitude()="+location.getLatitude());
        }
        synCookies(getActivity(), urlget);
        webView_load.loadUrl(urlget);
        webView_load.setWebViewClient(getWebViewClient());

        //默认的交互处理
        webView_load.setDefaultHandler(new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // Any bridge call without a registered handler name gets this fixed reply.
                function.onCallBack("DefaultHandler收到Web发来的数据，回传数据给你");
            }

        });

        webView_load.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            // 交给单参数的方法处理
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                // The extra arguments are ignored; every variant ends in the one-argument form,
                // which stores the single-Uri callback and opens the picker.
                openFileChooser(valueCallback);
            }

            // 交给单参数的方法处理
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
                openFileChooser(valueCallback);
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                filePathCallback = valueCallback;
                pickFile();
            }

            @Override
            final public boolean onShowFileChooser(final WebView webView, final ValueCallback<Uri[]> filePathCallback, final FileChooserParams fileChooserParams) {
                // Returning true means the app will answer; onActivityResult must then call this
                // callback, with null on cancel, or the page's file input keeps waiting.
                WebViewFragment.this.filePathCallbacks = filePathCallback;

                WebViewFragment.this.pickFile();
                return true;
            }
        });

        //////////////////////////H5调用Android开始///////////////////////////////////////////////
        /**
         * h5 调用 请求app拨打电话
         */
        webView_load.registerHandler("requestAppMobil", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                L.e("handler = getAppMobil, data from web = " + data);
                // None of the registered handlers reply through function, so the page gets no
                // callback data from them.
                MDialog.showMessageDialog(getActivity(), "拨打400电话", "400-000-0000", "确定", (dialog, which) -> {
                    MGo.callPhone(getActivity(), "400-000-0000");
                    dialog.dismiss();
                });
            }
        });

        /**
         * h5 请求app 消息中心
         */
        webView_load.registerHandler("requestAppContentPushing", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                MGo.goMessageList(getActivity());
            }

        });

        /**
         * h5 请求app登录页面
         */
        webView_load.registerHandler("requestAppLogin", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // This bridge path opens MGo.goLogin, while WebAppInterface.requestAppLogin opens
                // MGo.goPwdLogin.
                MGo.goLogin(getActivity());
            }
        });

        /**
         * h5 请求app跳转到新页面
         */
        webView_load.registerHandler("requestAppNewTab", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // data is a relative path joined to the base URL, and the new screen gets
                // pageTitle as its title.
                MGo.goWeb(getActivity(), pageTitle, App.getBASE_URL() + data, false);
            }
        });
    }

    /**
     * Hands the picked image (none when cancelled) to the page's file input.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for any other request code are left to other handlers.
        if (requestCode != fileRequestCode) return;
        // A cancelled pick or a missing intent yields null, which still completes the waiting
        // chooser.
        Uri uri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
        if (filePathCallbacks != null) filePathCallbacks.onReceiveValue(uri == null ? null : new Uri[]{uri});
        if (filePathCallback != null) filePathCallback.onReceiveValue(uri);
        // Both callbacks are cleared so a later result cannot answer a chooser that has already
        // completed.
        filePathCallbacks = null;
        filePathCallback = null;
    }

    /**
     * 选择图片文件
     */
    public void pickFile() {
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.setType("image/*");
        // Only images are offered, and the result returns to onActivityResult under
        // fileRequestCode.
        startActivityForResult(intent, fileRequestCode);
    }

    public WebViewClient getWebViewClient() {
        return new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            //页面中所有的链接地址都由此方法处理  统一处理url
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                L.d("url:" + url);
                // Returning false lets the WebView load every link itself, inside this view.
                return false;
            }

            // 失败回调
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                L.e("url 加载出错");
                // Only the page itself failing shows the error layout, not one of its images or scripts.
                if (!request.isForMainFrame()) return;
                // The page view is hidden and the error layout shown in its place.
                webView_load.setVisibility(View.GONE);
                layout_error.setVisibility(View.VISIBLE);
                //停止正在加载的动画
                MDialog.hideLoading();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // This older callback only logs; the error layout is shown by the request-based
                // overload above.
                super.onReceivedError(view, errorCode, description, failingUrl);
                L.d("errorCode:" + errorCode + "|failingUrl:" + failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The load is cancelled on any certificate error, so pages with a bad certificate
                // are never displayed.
                super.onReceivedSslError(view, handler, error);
                //证书错误时取消加载
                handler.cancel();
            }

            //页面加载完成    停止加载loading 动画效果
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //停止正在加载的动画
                MDialog.hideLoading();
            }
        };
    }

    /**
     * 设置cookie方法
     *
     * @param context
     * @param url
     */
    public void synCookies(Context context, String url) {
        CookieSyncManager.createInstance(context);
        CookieSyncManager.getInstance().startSync();
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);//接受cookie
        // The cookies below carry no expiry, so clearing session cookies first drops earlier
        // copies before they are written again.
        cookieManager.removeSessionCookie();//移除会话cookie

        JSONObject json_loca = new JSONObject();
        try {
            // The location read in initData, else a fixed one.
            json_loca.put("lng", longitude != null ? longitude : 115.458189);
            json_loca.put("lat", latitude != null ? latitude : 38.816323);
            cookieManager.setCookie(url, "LOCATION=" + json_loca.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        L.e("获取添加到浏览器的session");
        // The session id saved under Constants.SESSION is sent as JSESSIONID; a saved version of
        // "1.2" gives restAppVersionName=V1.2.
        cookieManager.setCookie(url, "JSESSIONID=" + PreferenceUtils.getString(context, Constants.SESSION));
        cookieManager.setCookie(url, "restAppVersionName=" + "V" + PreferenceUtils.getString(context, Constants.VERSION));
        // Flushes the cookies written above before the WebView makes its request.
        CookieSyncManager.getInstance().sync();
    }


    /**
     * 文件选择回调（多文件）
     */
    ValueCallback<Uri[]> filePathCallbacks;
    /**
     * 文件选择回调（单文件）
     */
    ValueCallback<Uri> filePathCallback;
    /**
     * Request code that pickFile passes and onActivityResult checks.
     */
    int fileRequestCode = 0;
}
