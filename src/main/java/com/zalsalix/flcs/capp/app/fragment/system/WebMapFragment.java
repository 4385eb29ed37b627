/*
 * Shows a web page in a WebView that follows links on its own. initUI sets up the view, takes url
 * from newInstance or a key_url extra, and loads it once; onResume reloads it after that. Session,
 * location and version cookies are written before each explicit load. They are written again in
 * onPageStarted for pages on the original host. hasError is shared between the error callbacks and
 * onPageFinished to decide whether layout_error or the page is shown. The retry button reloads
 * url.
 */
package com.zalsalix.flcs.capp.app.fragment.system;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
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

import butterknife.BindView;
import butterknife.OnClick;

import com.zalsalix.flcs.capp.Constants;
import com.zalsalix.flcs.capp.R;
import com.zalsalix.flcs.capp.app.activity.WebViewMapActivity;
import com.zalsalix.flcs.capp.app.base.BaseFragment;
import com.zalsalix.flcs.capp.utils.L;
import com.zalsalix.flcs.capp.utils.PreferenceUtils;
import com.zalsalix.flcs.capp.utils.StringUtils;
import com.zalsalix.flcs.capp.widget.EmptyLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.json.JSONException;
import org.json.JSONObject;

public class WebMapFragment extends BaseFragment {
    @BindView(R.id.layout_web)
    View layout_web;
    @BindView(R.id.webView)
    WebView webView;
    private String url;
    @BindView(R.id.layout_error)
    View layout_error;
    private EmptyLayout loadingLayout;
    /**
     * True until initUI makes the first load. Afterwards onResume reloads the page and
     * onPageStarted skips the loading overlay.
     */
    Boolean firstLoad = true;

    /**
     * Set by the error callbacks and reset in onPageStarted. onPageFinished shows the WebView only
     * while it is false.
     */
    Boolean hasError = false;

    /**
     * The url is assigned to the field directly; the Bundle stays empty.
     */
    public static WebMapFragment newInstance(String url) {
        Bundle bundle = new Bundle();
        WebMapFragment indexFragment = new WebMapFragment();
        indexFragment.url = url;
        indexFragment.setArguments(bundle);
        return indexFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != webView && !firstLoad) {
            L.e("WebFragment onResume");
            synCookies(getActivity(), url, webView);
            // Reloads the full url, anchor included, after refreshing its cookies.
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

    @SuppressLint("JavascriptInterface")
    @Override
    public void initUI() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // File access, wide viewport and overview mode are enabled here, unlike the plain web
        // screen. Wide viewport honours the page's viewport meta tag, and overview mode zooms out
        // to fit the content width.
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 关闭webview中缓存

        webView.setHorizontalScrollBarEnabled(false);//是否显示滚动条

        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        //设置User-Agent，添加后面的版本标识
        String ua = webView.getSettings().getUserAgentString();
        webView.getSettings().setUserAgentString(ua + "androidApp");
        loadingLayout = new EmptyLayout(getActivity(), layout_web);

        //有参数
        String weburl = getIntent().getStringExtra("key_url");
        // A non-empty key_url extra overrides the url from newInstance.
        if (!TextUtils.isEmpty(weburl)) {
            url = weburl;
            synCookies(getActivity(), url, webView);
        }

        // This client does not override shouldOverrideUrlLoading, so links load directly in the
        // WebView and get their cookies in onPageStarted.
        webView.setWebViewClient(getWebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView webView, String s) {// 获取h5标题
                super.onReceivedTitle(webView, s);
                L.e("标题：：" + s);
                if (s.startsWith("网页无法打开")) {
                    return;
                }
                try {
                    WebViewMapActivity activity = (WebViewMapActivity) getActivity();
                    // The activity title is always cleared; the page title s is only logged. A
                    // host that is not a WebViewMapActivity makes the cast throw, and the empty
                    // catch drops it.
                    if (activity != null) activity.setTitle("");
                } catch (Exception e) {
                }
            }

        });

        webView.addJavascriptInterface(new WebAppInterface(getActivity(), webView), "android");

        // Only the first initUI call loads the page; flipping firstLoad afterwards hands later
        // reloads to onResume.
        if (firstLoad) {
            loadingLayout.showLoading();
            loadPage(webView, url);
            firstLoad = false;
        }
    }

    public WebViewClient getWebViewClient() {
        return new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                L.e("startUrl:" + url);
                if (getActivity() == null) return;
                // The session and location cookies go only to the host of the page this screen opened.
                if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(WebMapFragment.this.url).getHost())) {
                    synCookies(getActivity(), url, webView);
                }
                // Clears any error from the previous page so this one can be shown when it
                // finishes.
                hasError = false;
                if (firstLoad) {
                    loadingLayout.showLoading();
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
                super.onReceivedHttpError(view, request, response);
                L.e("onReceivedHttpError url 加载出错");
                // Only the page itself failing shows the error layout, not one of its images or scripts.
                if (getActivity() == null || !request.isForMainFrame()) return;
                hasError = true;
                webView.setVisibility(View.GONE);
                layout_error.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                L.e("onReceivedError url 加载出错");
                if (getActivity() == null) return;

                // Any error reported here hides the page and keeps it hidden through
                // onPageFinished.
                hasError = true;
                webView.setVisibility(View.GONE);
                layout_error.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                if (getActivity() == null) return;
                // The load is abandoned; hasError keeps onPageFinished from revealing the WebView.
                handler.cancel();// 默认的处理方式，WebView变成空白页
                hasError = true;
                webView.setVisibility(View.GONE);
                layout_error.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (getActivity() == null) return;
                // The null checks cover views cleared by unbind while a page was still loading.
                if (!hasError) {
                    if (layout_error != null) layout_error.setVisibility(View.GONE);
                    if (webView != null) webView.setVisibility(View.VISIBLE);
                }

                // The overlay is dismissed whether or not the page failed.
                if (null != loadingLayout) {
                    loadingLayout.showContent();
                }

                L.e("onPageFinished");
            }
        };
    }

    @OnClick(R.id.btn_error)
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The retry button reloads url, and onPageStarted then resets hasError.
        switch (view.getId()) {
            case R.id.btn_error:
                loadPage(webView, url);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 加载真正的url
     */
    private void loadPage(WebView webView, String url) {
        L.d("url:" + url);
        // Null or empty urls are skipped. Unlike onResume's reload, this syncs cookies through the
        // same path each time.
        if (!TextUtils.isEmpty(url)) {
            synCookies(getActivity(), url, webView);
            webView.loadUrl(url);
        }
    }

    /**
     * 判断是否可以点击上一页按钮
     */
    private boolean canWebGoBack() {
        // True only when webView is bound and has history.
        if (null != webView && webView.canGoBack()) {
            return true;
        }
        return false;
    }

    /**
     * Writes LOCATION, JSESSIONID and restAppVersionName cookies for url only. Session cookies are
     * removed first, but persistent cookies stay.
     */
    public static void synCookies(Context context, String url, WebView webView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        CookieSyncManager.createInstance(context);
        // createInstance must come before getInstance, which otherwise throws. startSync keeps
        // syncing running until the final sync call.
        CookieSyncManager.getInstance().startSync();

        final CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();// 移除

        JSONObject location = new JSONObject();
        try {
            String lat = PreferenceUtils.getString(context, "latitude");
            String lng = PreferenceUtils.getString(context, "longitude");
            // 无定位时使用默认坐标
            if (!StringUtils.isEmpty(lat)) {
                location.put("lat", lat);
            } else {
                location.put("lat", 38.816323);
            }

            if (!StringUtils.isEmpty(lng)) {
                location.put("lng", lng);
            } else {
                location.put("lng", 115.458189);
            }

            cookieManager.setCookie(url, "LOCATION=" + location.toString());
            L.e("定位 LOCATION=" + location.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String sessionId = PreferenceUtils.getString(context, Constants.SESSION);
        L.e("获取添加到浏览器的session=" + sessionId);
        // The stored session value is logged and then sent as JSESSIONID for url.
        cookieManager.setCookie(url, "JSESSIONID=" + sessionId);

        // The version gets a V prefix, so a stored 5 gives restAppVersionName=V5.
        cookieManager.setCookie(url, "restAppVersionName=V" + PreferenceUtils.getString(context, Constants.VERSION));
        // Flushes the cookies before the caller loads the page.
        CookieSyncManager.getInstance().sync();
    }

}
