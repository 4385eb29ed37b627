/*
 * Hosts a remote page in a WebView and sends every navigation through loadPage, which drops any
 * #anchor, rebuilds the cookie jar with synCookies and then loads the address. initUI sets up the
 * view and chooses the url, with a key_url intent extra winning over the one from newInstance. It
 * issues the first load and then flips firstLoad, so later onResume calls reload the page. The
 * WebViewClient shares hasError with onPageFinished: an error hides the WebView behind
 * layout_error, and the retry button loads the page again. The url's anchor also picks an
 * analytics page name, which is opened in onResume and closed in onPause.
 */
package com.zalsalix.flcs.capp.app.fragment.system;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalsalix.flcs.capp.Constants;
import com.zalsalix.flcs.capp.R;
import com.zalsalix.flcs.capp.app.activity.WebViewActivity;
import com.zalsalix.flcs.capp.app.base.BaseFragment;
import com.zalsalix.flcs.capp.utils.L;
import com.zalsalix.flcs.capp.utils.PreferenceUtils;
import com.zalsalix.flcs.capp.widget.EmptyLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class WebFragment extends BaseFragment {
    @BindView(R.id.layout_web)
    View layout_web;
    @BindView(R.id.webView)
    WebView webView;
    private String url;
    @BindView(R.id.layout_error)
    View layout_error;
    /**
     * Loading overlay built in initUI around layout_web. It is shown before the first load and
     * switched to content each time a page finishes.
     */
    private EmptyLayout loadingLayout;

    /**
     * True until initUI issues the first load. After that, onResume reloads the page and
     * onPageStarted no longer shows the loading overlay.
     */
    Boolean firstLoad = true;

    /**
     * Set by the error callbacks and cleared in onPageStarted. onPageFinished reveals the WebView
     * only while this is false, so a failed page keeps layout_error in front.
     */
    Boolean hasError = false;

    /**
     * The url is kept only in the field; the attached Bundle is empty, so the url is not part of
     * the arguments.
     */
    public static WebFragment newInstance(String url) {
        Bundle bundle = new Bundle();
        WebFragment indexFragment = new WebFragment();
        indexFragment.setUrl(url);
        indexFragment.setArguments(bundle);
        return indexFragment;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Reloads the stored url as it is, without the cookie sync or anchor stripping that loadPage
     * does. webView must already be bound.
     */
    public void setReload() {
        webView.loadUrl(url);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped while webView is unbound or before initUI has made the first load. The analytics
        // name is read here, before the anchor is cut off below.
        if (null != webView && !firstLoad) {
            getKeyMobclickAgent();
            if (!pageName.equals("")){
                MobclickAgent.onPageStart(pageName);
            }
            // 判断锚点
            if (url.contains("#")) {
                // This overwrites the field, so x#store becomes x. Later getKeyMobclickAgent calls
                // then find no anchor and pageName keeps its earlier value.
                url = url.split("#")[0];
            }
            L.e("keyMobclickAgent onResume----" + url);
            synCookies(getActivity(), url, webView);
            webView.loadUrl(url);
        }
    }

    @Override
    public int getRootViewId() {
        return R.layout.layout_webview;
    }

    @Override
    public void initData() {
    }
    /**
     * Analytics page name set by getKeyMobclickAgent. While it is empty, onResume and onPause send
     * no page events.
     */
    private String pageName = "";
    @Override
    public void onPause() {
        super.onPause();
        // Closes the page event that onResume opened under the same name.
        if (!pageName.equals("")){
            MobclickAgent.onPageEnd(pageName);
        }
    }

    /**
     * Maps the text after the first # to a page name in two steps: anchor to index, then index to
     * name. For example, x#store gives index 3 and pageName android_all_store_page. No #, an empty
     * anchor or an unknown anchor leaves pageName unchanged.
     */
    public void getKeyMobclickAgent(){
        // With several # signs, only the part between the first two counts. split drops a trailing
        // empty part, so x# gives length 1 and nothing is set.
        String[] urlParts = url.split("#");
        if(urlParts.length > 1){
            if (null != urlParts[1] && !urlParts[1].equals("")) {
                String anchor = urlParts[1];
                int pageIndex;
                switch (anchor) {
                    case "cardetail":
                        pageIndex = 0;
                        break;
                    case "repayment":
                        pageIndex = 11;
                        break;
                    // The default sits mid-switch, but Java tries every other label first, so only
                    // unknown anchors reach it. The value -1 matches no case in the second switch.
                    default:
                        pageIndex = -1;
                        break;
                    case "comment":
                        pageIndex = 2;
                        break;
                    case "store":
                        pageIndex = 3;
                        break;
                    case "storecar":
                        pageIndex = 4;
                        break;
                    case "city":
                        pageIndex = 5;
                        break;
                    case "disposition":
                        pageIndex = 6;
                        break;
                    case "sign":
                        pageIndex = 7;
                        break;
                    case "prepare":
                        pageIndex = 8;
                        break;
                    case "signfor":
                        pageIndex = 9;
                        break;
                    case "makeconment":
                        pageIndex = 10;
                        break;
                    case "mission":
                        pageIndex = 12;
                        break;
                    case "mecollect":
                        pageIndex = 13;
                        break;
                    case "aboutus":
                        pageIndex = 14;
                        break;
                    case "question":
                        pageIndex = 15;
                        break;
                    case "feedback":
                        pageIndex = 16;
                        break;
                    case "carproduct":
                        pageIndex = 1;
                        break;
                }
                // Each index from the first switch maps to exactly one name here; unmatched
                // indexes leave pageName as it was.
                switch (pageIndex){
                    case 0:
                        pageName = "android_vehicle_detail";
                        break;
                    case 1:
                        pageName = "android_more_plan_page";
                        break;
                    case 2:
                        pageName = "android_more_comment_page";
                        break;
                    case 3:
                        pageName = "android_all_store_page";
                        break;
                    case 4:
                        pageName = "android_vehicle_in_store_page";
                        break;
                    case 5:
                        pageName = "android_switch_city_page";
                        break;
                    case 6:
                        pageName = "android_vehicle_disposition_page";
                        break;
                    case 7:
                        pageName = "android_sign_in_page";
                        break;
                    case 8:
                        pageName = "android_prepare_page";
                        break;
                    case 9:
                        pageName = "android_sign_for_page";
                        break;
                    case 10:
                        pageName = "android_make_comment_page";
                        break;
                    case 11:
                        pageName = "android_repayment_page";
                        break;
                    case 12:
                        pageName = "android_me_mission_page";
                        break;
                    case 13:
                        pageName = "android_me_collect_page";
                        break;
                    case 14:
                        pageName = "android_me_about_us_page";
                        break;
                    case 15:
                        pageName = "android_me_FAQ_page";
                        break;
                    case 16:
                        pageName = "android_me_feedback_page";
                        break;
                }
            }
        }
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void initUI() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 关闭webview中缓存

        webView.setHorizontalScrollBarEnabled(false);//是否显示滚动条

        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        //设置User-Agent，添加后面的版本标识
        String ua = webView.getSettings().getUserAgentString();
        // Appended with no separator, so the user agent string ends directly in androidApp.
        webView.getSettings().setUserAgentString(ua + "androidApp");
        loadingLayout = new EmptyLayout(getActivity(), layout_web);
        //有参数
        String weburl = getIntent().getStringExtra("key_url");
        // A non-empty key_url extra replaces the url given to newInstance, and its cookies are
        // synced at once.
        if (!TextUtils.isEmpty(weburl)) {
            url = weburl;
            synCookies(getActivity(), url, webView);
        }
        // Stays hidden until onPageFinished runs without an error, or until onReceivedHttpError
        // gets a status other than -2.
        webView.setVisibility(View.GONE);
        webView.setWebViewClient(getWebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                // Titles starting with this text are ignored, so the activity keeps its previous
                // title.
                if (s.startsWith("网页无法打开")) {
                    return;
                }
                try {
                    // If the host is not a WebViewActivity, the cast throws and the empty catch
                    // drops it, so the title is never shown.
                    WebViewActivity activity = (WebViewActivity) getActivity();
                    if (activity != null) activity.setTitle(s);
                } catch (Exception e) {
                }
            }
        });
        // Exposes a WebAppInterface to page scripts under the name android.
        webView.addJavascriptInterface(new WebAppInterface(getActivity(),webView), "android");
        // Only the first initUI call loads the page. Flipping firstLoad after loadPage hands later
        // reloads to onResume.
        if (firstLoad) {
            L.e("load    url =" + url);
            loadingLayout.showLoading();
            loadPage(url);
            firstLoad = false;
        }
    }

    public WebViewClient getWebViewClient() {
        return new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                L.e("shouldOverrideUrlLoading==" + request.getUrl());
                loadPage(request.getUrl().toString());
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (getActivity() == null) return;
                // Clears the previous page's error so that a successful load can reveal the
                // WebView again.
                hasError = false;
                if (firstLoad) {
                    loadingLayout.showLoading();
                }
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                L.e("onReceivedHttpError url 加载出错");
                L.e("errorResponse错误码数=" + errorResponse.getStatusCode());
                // Only a status code of -2 switches to layout_error. Any other HTTP status makes
                // the WebView visible at once, before the page finishes.
                if (errorResponse.getStatusCode() == -2) {
                    if (getActivity() == null) return;
                    hasError = true;
                    webView.setVisibility(View.GONE);
                    layout_error.setVisibility(View.VISIBLE);
                } else {
                    L.e("显示webview");
                    view.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                L.e("onReceivedError url 加载出错");

                L.e("onReceivedError错误码数=" + errorCode);

                if (getActivity() == null) return;

                // Main-page load failure: hide the WebView and show layout_error, and keep
                // hasError set so onPageFinished leaves it that way.
                hasError = true;
                webView.setVisibility(View.GONE);
                layout_error.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                L.e("error错误码数=" + error);
                if (getActivity() == null) return;
                // The load is abandoned; hasError keeps onPageFinished from showing the blank
                // WebView.
                handler.cancel();// 默认的处理方式，WebView变成空白页
                hasError = true;
                webView.setVisibility(View.GONE);
                layout_error.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (getActivity() == null) return;
                // The null checks cover views that unbind cleared while the page was still
                // loading.
                if (!hasError) {
                    if (layout_error != null) layout_error.setVisibility(View.GONE);
                    if (webView != null) webView.setVisibility(View.VISIBLE);
                }

                // The overlay is dismissed whether or not the page failed, which leaves either
                // layout_error or the page visible.
                if(null != loadingLayout){
                    loadingLayout.showContent();
                }
            }
        };
    }

    @OnClick(R.id.btn_error)
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The retry button reloads the stored url through loadPage, and onPageStarted then resets
        // hasError.
        switch (view.getId()) {
            case R.id.btn_error:
                loadPage(url);
                break;
        }
        // Sends the analytics click event for every click, after the switch has run.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 加载真正的url
     */
    private void loadPage(String url) {
        // Null or empty urls are ignored. x#cardetail is loaded as x, after cookies have been set
        // for that address.
        if (!TextUtils.isEmpty(url)) {
            // 判断锚点
            if (url.contains("#")) {
                url = url.split("#")[0];
            }
            L.e("load    url =" + url);
            synCookies(getActivity(), url, webView);
            webView.loadUrl(url);
        }
    }

    /**
     * 判断是否可以点击上一页按钮
     */
    private boolean canWebGoBack() {
        // True only when webView is bound and has history to go back to.
        if (null != webView && webView.canGoBack()) {
            return true;
        }
        return false;
    }

    /**
     * Rebuilds the cookie jar for url and for a fixed host. All existing cookies are dropped
     * first, then LOCATION, JSESSIONID and restAppVersionName are written from stored preferences,
     * so these three are the only cookies left after each call.
     */
    public static void synCookies(Context context, String url, WebView webView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        // createInstance must run before CookieSyncManager.getInstance is called for the final
        // sync, which otherwise throws.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();// 移除
        // Clears every cookie, not only session ones, so cookies set by the pages themselves do
        // not survive a load.
        cookieManager.removeAllCookie();

        // Holds the four stored strings, giving for example
        // LOCATION={"lat":"1","lng":"2","cityName":"c","cityCode":"3"}.
        JSONObject location = new JSONObject();
        try {
            String lat = PreferenceUtils.getString(context, "latitude");
            String lng = PreferenceUtils.getString(context, "longitude");
            String cityName = PreferenceUtils.getString(context, "cityName");
            String cityCode = PreferenceUtils.getString(context, "cityCode");
            location.put("lat", lat);
            location.put("lng", lng);
            location.put("cityName", cityName);
            location.put("cityCode", cityCode);
            cookieManager.setCookie(url, "LOCATION=" + location.toString());
            cookieManager.setCookie("www.app-host.example", "LOCATION=" + location.toString());
            L.e("定位 LOCATION=" + location.toString());
        } catch (
                JSONException e)

        {
            e.printStackTrace();
        }

        // The stored session value is sent as JSESSIONID, so pages see the app's session.
        cookieManager.setCookie(url, "JSESSIONID=" + PreferenceUtils.getString(context, Constants.SESSION));
        cookieManager.setCookie("www.app-host.example", "JSESSIONID=" + PreferenceUtils.getString(context, Constants.SESSION));
        // The version string gets a V prefix, so a stored 5 becomes restAppVersionName=V5.
        cookieManager.setCookie(url, "restAppVersionName=V" + PreferenceUtils.getString(context, Constants.VERSION));
        cookieManager.setCookie("www.app-host.example", "restAppVersionName=V" + PreferenceUtils.getString(context, Constants.VERSION));
        // Flushes the new cookies before the callers run loadUrl.
        CookieSyncManager.getInstance().sync();
    }
}
