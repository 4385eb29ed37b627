package com.zalsalix.flcs.capp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalsalix.flcs.capp.app.activity.ContentActivity;
import com.zalsalix.flcs.capp.app.activity.WebViewActivity;
import com.zalsalix.flcs.capp.app.activity.WebViewMapActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

public class WebTest extends AppTestBase {

    private static String base() { return App.getBASE_URL(); }

    /** A web screen opened as MGo.goWeb opens it. */
    private static WebViewActivity web(String title, String url) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        i.putExtra("key_title", title);
        i.putExtra("key_is_hide_title", false);
        i.putExtra("key_url", url);
        WebViewActivity a = launch(WebViewActivity.class, i);
        settle();
        return a;
    }

    private static WebView webView(Activity a) { return a.findViewById(R.id.webView); }

    /** Calls a bridge method by name, as the page's script calls window.android.name(args). */
    private static void js(Activity web, String name, Object... args) {
        Object bridge = shadowOf(webView(web)).getJavascriptInterface("android");
        try {
            for (Method m : bridge.getClass().getMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                    assertNotNull(name + " not exposed to the page", m.getAnnotation(JavascriptInterface.class));
                    m.setAccessible(true);
                    m.invoke(bridge, args);
                    settle();
                    return;
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no bridge method " + name);
    }

    private static Intent next(Activity from) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", i);
        return i;
    }

    private static void assertScreen(Activity from, int fragmentId) {
        Intent i = next(from);
        assertEquals(ContentActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(fragmentId, i.getIntExtra("key_fragment", -1));
    }

    /** A click, then the main looper runs (ButterKnife re-enables its clicks through a posted task). */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        settle();
    }

    private static String cookies(String url) { return CookieManager.getInstance().getCookie(url); }

    /** The view showing this text in a window of the latest dialog, clicked. */
    private static void clickText(Dialog d, String text) {
        View v = find(d.getWindow().getDecorView(), text);
        assertNotNull(text, v);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        settle();
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static ActivityController<MainActivity> main() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        settle();
        return c;
    }

    @Test
    public void webPageGetsItsUrlCookiesTitleAndErrorLayout() {
        loginDemo();
        MainActivity main = main().get();
        click(main, R.id.home_daily_task);
        WebViewActivity web = follow(main, WebViewActivity.class);
        settle();
        assertEquals("每日任务", text(web, R.id.tvTitle));
        WebView wv = webView(web);
        String url = base() + "/member/sign_in/detail";
        assertEquals(url, shadowOf(wv).getLastLoadedUrl());
        assertNotNull(shadowOf(wv).getJavascriptInterface("android"));
        assertTrue(wv.getSettings().getJavaScriptEnabled());
        assertTrue(wv.getSettings().getUserAgentString().endsWith("androidApp"));
        String c = cookies(url);
        assertTrue(c, c.contains("JSESSIONID=" + pref(Constants.SESSION)));
        assertTrue(c, c.contains("restAppVersionName=V"));
        assertTrue(c, c.contains("LOCATION={") && c.contains("\"cityName\""));

        shadowOf(wv).getWebChromeClient().onReceivedTitle(wv, "任务中心");
        shadowOf(wv).getWebChromeClient().onReceivedTitle(wv, "网页无法打开");
        assertEquals("任务中心", text(web, R.id.tvTitle));

        WebViewClient client = shadowOf(wv).getWebViewClient();
        client.onReceivedError(wv, -2, "net::ERR", url);
        assertEquals(View.VISIBLE, web.findViewById(R.id.layout_error).getVisibility());
        assertEquals(View.GONE, wv.getVisibility());
        wv.loadUrl("about:blank");
        click(web, R.id.btn_error);
        assertEquals(url, shadowOf(wv).getLastLoadedUrl());
        client.onPageStarted(wv, url, null);
        client.onPageFinished(wv, url);
        assertEquals(View.GONE, web.findViewById(R.id.layout_error).getVisibility());
        assertEquals(View.VISIBLE, wv.getVisibility());

        MGo.goWeb(web, "隐藏", url, true);
        WebViewActivity bare = follow(web, WebViewActivity.class);
        assertEquals(View.GONE, bare.findViewById(R.id.layout_title_bar).getVisibility());
    }

    @Test
    public void mapPageKeepsItsAnchorAndDefaultsTheLocationCookie() {
        WebViewActivity web = web("", base() + "/member/order");
        String url = base() + "/store/map?id=501#map";
        js(web, "requestAppNewTabNoTitle", url, false, "门店地图");
        WebViewMapActivity map = follow(web, WebViewMapActivity.class);
        settle();
        WebView wv = webView(map);
        assertEquals("门店地图", text(map, R.id.tvTitle));
        assertEquals(url, shadowOf(wv).getLastLoadedUrl());
        assertNotNull(shadowOf(wv).getJavascriptInterface("android"));
        assertTrue(cookies(url), cookies(url).contains("LOCATION={\"lat\":38.816323,\"lng\":115.458189}"));
        assertTrue(cookies(url).contains("JSESSIONID="));

        shadowOf(wv).getWebChromeClient().onReceivedTitle(wv, "地图");
        assertEquals("门店地图", text(map, R.id.tvTitle));
        WebViewClient client = shadowOf(wv).getWebViewClient();
        client.onReceivedHttpError(wv, null, new android.webkit.WebResourceResponse("text/html", "utf-8", 404, "Not Found", null, null));
        assertEquals(View.VISIBLE, map.findViewById(R.id.layout_error).getVisibility());
        wv.loadUrl("about:blank");
        click(map, R.id.btn_error);
        assertEquals(url, shadowOf(wv).getLastLoadedUrl());
        com.zalsalix.flcs.capp.utils.PreferenceUtils.putString(map, "latitude", "30.27");
        client.onPageStarted(wv, url, null);
        assertTrue(cookies(url), cookies(url).contains("\"lat\":\"30.27\""));
    }

    @Test
    public void jsBridgePageHandlersOpenWhatTheyName() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ContentActivity.class);
        i.putExtra("key_fragment", 3);
        String url = base() + "/member/sign_in/detail";
        i.putExtra("url", url);
        ContentActivity a = launch(ContentActivity.class, i);
        settle();
        com.github.lzyzsd.jsbridge.BridgeWebView wv = a.findViewById(R.id.webView_load);
        assertEquals(url, shadowOf(wv).getLastLoadedUrl());
        assertTrue(cookies(url).contains("JSESSIONID="));

        wv.handleMessage("{\"handlerName\":\"requestAppContentPushing\"}");
        assertScreen(a, 7);
        wv.handleMessage("{\"handlerName\":\"requestAppLogin\"}");
        assertScreen(a, 4);
        wv.handleMessage("{\"handlerName\":\"requestAppNewTab\",\"data\":\"/car/wallet\"}");
        assertEquals(base() + "/car/wallet", next(a).getStringExtra("key_url"));
        wv.handleMessage("{\"handlerName\":\"nothing\",\"data\":\"hi\",\"callbackId\":\"cb_1\"}");
        String answer = shadowOf(wv).getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("cb_1") && answer.contains("DefaultHandler收到Web发来的数据"));
        wv.handleMessage("{\"handlerName\":\"requestAppMobil\"}");
        settle();
        clickText(ShadowDialog.getLatestDialog(), "确定");
        assertEquals("请开启拨打电话的权限！", toast());
    }
}
