/*
 * Exercises the app's web screens under Robolectric by opening a WebViewActivity,
 * WebViewMapActivity or bridge-based ContentActivity, then acting as the WebView itself: it calls
 * the chrome and view clients, the "android" script interface or BridgeWebView.handleMessage
 * directly. After each step it drains the main looper and checks what the app did: the URL last
 * loaded, the cookies written for the base URL, the next started intent, toasts, dialogs,
 * preferences and the fake backend's store. Tests that need a session call loginDemo first, and
 * those that read the home lists build MainActivity through main() before opening pages.
 */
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
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.location.AMapLocation;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.taobao.accs.AccsClientConfig;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import com.zalsalix.flcs.capp.app.activity.ContentActivity;
import com.zalsalix.flcs.capp.app.activity.ShowPhotoActivity;
import com.zalsalix.flcs.capp.app.activity.WebViewActivity;
import com.zalsalix.flcs.capp.app.activity.WebViewMapActivity;
import com.zalsalix.flcs.capp.app.dialog.HomeConsultDialog;
import com.zalsalix.flcs.capp.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import uk.co.senab.photoview.PhotoView;

/**
 * Every test starts from whatever state the base class sets up, so preferences such as cityCode
 * and latitude begin unset unless a test writes them.
 */
public class WebTest extends AppTestBase {

    /**
     * All expected URLs are built from this base, so assertions compare complete URLs rather than
     * paths.
     */
    private static String base() { return App.getBASE_URL(); }

    /** A web screen opened as MGo.goWeb opens it. */
    private static WebViewActivity web(String title, String url) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        i.putExtra("key_title", title);
        i.putExtra("key_is_hide_title", false);
        i.putExtra("key_url", url);
        WebViewActivity a = launch(WebViewActivity.class, i);
        // Settling here lets onCreate's loadUrl and the cookie setup finish before the caller
        // inspects the WebView.
        settle();
        return a;
    }

    private static WebView webView(Activity a) { return a.findViewById(R.id.webView); }

    /** Calls a bridge method by name, as the page's script calls window.android.name(args): on a thread of the WebView's. */
    private static void js(Activity web, String name, Object... args) {
        // The bridge is looked up through the shadow's registry of addJavascriptInterface calls,
        // under the same name the page script uses.
        Object bridge = shadowOf(webView(web)).getJavascriptInterface("android");
        try {
            // Matching is by name and argument count only, and the first public method that fits
            // wins; argument types are not checked, so a mismatch surfaces as an exception from
            // invoke.
            for (Method m : bridge.getClass().getMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                    // A public method without @JavascriptInterface is not callable from a real
                    // page, so finding one by reflection counts as a failure rather than a call.
                    assertNotNull(name + " not exposed to the page", m.getAnnotation(JavascriptInterface.class));
                    m.setAccessible(true);
                    Throwable[] thrown = new Throwable[1];
                    // A real WebView calls bridge methods on its own background thread, so the
                    // call runs on a fresh thread; bridge code that touches views without posting
                    // to the main thread will fail here as it would on a device.
                    Thread t = new Thread(() -> {
                        // Any throwable, including the InvocationTargetException that wraps the
                        // bridge's own exception, is kept and rethrown on the test thread after
                        // join.
                        try { m.invoke(bridge, args); } catch (Throwable e) { thrown[0] = e; }
                    });
                    t.start();
                    t.join();
                    if (thrown[0] != null) throw new AssertionError(name, thrown[0]);
                    // Work the bridge posted to the main looper runs only once the looper is
                    // drained, so the caller can assert on its effects straight away.
                    settle();
                    return;
                }
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // Reached only when no public method has this name and arity.
        throw new AssertionError("no bridge method " + name);
    }

    private static Intent next(Activity from) {
        // The shadow hands out started intents in order and removes each one it returns, so
        // consecutive calls walk through the starts one by one.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", i);
        return i;
    }

    private static void assertScreen(Activity from, int fragmentId) {
        Intent i = next(from);
        assertEquals(ContentActivity.class.getName(), i.getComponent().getClassName());
        // The default of -1 makes a missing key_fragment extra fail instead of matching fragment
        // 0.
        assertEquals(fragmentId, i.getIntExtra("key_fragment", -1));
    }

    /**
     * CookieManager gives null when it holds no cookie for the URL, which the map test relies on.
     */
    private static String cookies(String url) { return CookieManager.getInstance().getCookie(url); }

    /** What a WebView hands its client for a page (mainFrame) or for one of its images or scripts. */
    private static WebResourceRequest request(String url, boolean mainFrame) {
        // hasGesture mirrors mainFrame, so a page request looks like a user's tap and a
        // subresource request does not; headers are empty and nothing is a redirect.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return mainFrame; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
    }

    private static ActivityController<MainActivity> main() {
        // setup runs create, start, postCreate, resume and visible, and settling afterwards lets
        // the home screen's first network loads complete.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        settle();
        return c;
    }

    @Test
    public void webPageGetsItsUrlCookiesTitleAndErrorLayout() {
        // Logging in first gives the page a session, so the JSESSIONID cookie below has a value to
        // match the stored preference.
        loginDemo();
        MainActivity main = main().get();
        click(main, R.id.home_daily_task);
        settle();
        WebViewActivity web = follow(main, WebViewActivity.class);
        settle();
        assertEquals("每日任务", text(web, R.id.tvTitle));
        WebView wv = webView(web);
        String url = base() + "/member/sign_in/detail";
        assertEquals(url, shadowOf(wv).getLastLoadedUrl());
        assertNotNull(shadowOf(wv).getJavascriptInterface("android"));
        assertTrue(wv.getSettings().getJavaScriptEnabled());
        // The app appends its marker to the default user agent, so only the suffix is checked.
        assertTrue(wv.getSettings().getUserAgentString().endsWith("androidApp"));
        String c = cookies(url);
        // The session cookie must equal the Constants.SESSION preference written by the login.
        assertTrue(c, c.contains("JSESSIONID=" + pref(Constants.SESSION)));
        assertTrue(c, c.contains("restAppVersionName=V"));
        assertTrue(c, c.contains("LOCATION={") && c.contains("\"cityName\""));

        // The second title is an error-page title; it is dropped and the title bar keeps the
        // previous page title.
        shadowOf(wv).getWebChromeClient().onReceivedTitle(wv, "任务中心");
        shadowOf(wv).getWebChromeClient().onReceivedTitle(wv, "网页无法打开");
        assertEquals("任务中心", text(web, R.id.tvTitle));

        WebViewClient client = shadowOf(wv).getWebViewClient();
        // Error code -2 on the main page hides the WebView and shows the error layout in its
        // place.
        client.onReceivedError(wv, -2, "net::ERR", url);
        assertEquals(View.VISIBLE, web.findViewById(R.id.layout_error).getVisibility());
        assertEquals(View.GONE, wv.getVisibility());
        // Loading a blank page first means the next assertion can pass only if the retry button
        // reloads the original URL itself.
        wv.loadUrl("about:blank");
        click(web, R.id.btn_error);
        settle();
        assertEquals(url, shadowOf(wv).getLastLoadedUrl());
        // A start and finish with no error in between restores the WebView and hides the error
        // layout.
        client.onPageStarted(wv, url, null);
        client.onPageFinished(wv, url);
        assertEquals(View.GONE, web.findViewById(R.id.layout_error).getVisibility());
        assertEquals(View.VISIBLE, wv.getVisibility());
        // A link tapped in the page opens that link.
        assertTrue(client.shouldOverrideUrlLoading(wv, request(base() + "/member/sign_in/rule", true)));
        assertEquals(base() + "/member/sign_in/rule", shadowOf(wv).getLastLoadedUrl());

        // The last argument true is the hide-title flag, so the new screen's title bar is gone.
        MGo.goWeb(web, "隐藏", url, true);
        WebViewActivity bare = follow(web, WebViewActivity.class);
        assertEquals(View.GONE, bare.findViewById(R.id.layout_title_bar).getVisibility());
    }

    @Test
    public void mapPageKeepsItsAnchorAndDefaultsTheLocationCookie() {
        // The caller is a plain web screen opened with an empty title; the map page must still
        // come up with the title passed through the bridge.
        WebViewActivity web = web("", base() + "/member/order");
        String url = base() + "/store/map?id=501#map";
        // The bridge opens a map URL in WebViewMapActivity, and the "#map" fragment must survive
        // into the loaded URL.
        js(web, "requestAppNewTabNoTitle", url, false, "门店地图");
        WebViewMapActivity map = follow(web, WebViewMapActivity.class);
        settle();
        WebView wv = webView(map);
        assertEquals("门店地图", text(map, R.id.tvTitle));
        assertEquals(url, shadowOf(wv).getLastLoadedUrl());
        assertNotNull(shadowOf(wv).getJavascriptInterface("android"));
        // With no latitude preference stored, the location cookie falls back to fixed numeric
        // coordinates without quotes.
        assertTrue(cookies(url), cookies(url).contains("LOCATION={\"lat\":38.816323,\"lng\":115.458189}"));
        assertTrue(cookies(url).contains("JSESSIONID="));

        shadowOf(wv).getWebChromeClient().onReceivedTitle(wv, "地图");
        // The map screen keeps the title from its intent and ignores the page's own title.
        assertEquals("门店地图", text(map, R.id.tvTitle));
        WebViewClient client = shadowOf(wv).getWebViewClient();
        WebResourceResponse notFound = new WebResourceResponse("text/html", "utf-8", 404, "Not Found", null, null);
        // A 404 for an image is not a page failure, so the error layout stays hidden.
        client.onReceivedHttpError(wv, request(base() + "/files/img/none.png", false), notFound);
        assertEquals(View.GONE, map.findViewById(R.id.layout_error).getVisibility());
        // The same 404 for the main frame does show the error layout.
        client.onReceivedHttpError(wv, request(url, true), notFound);
        assertEquals(View.VISIBLE, map.findViewById(R.id.layout_error).getVisibility());
        wv.loadUrl("about:blank");
        click(map, R.id.btn_error);
        settle();
        assertEquals(url, shadowOf(wv).getLastLoadedUrl());
        // Once a latitude preference exists, onPageStarted rewrites the location cookie from the
        // stored strings, so the value is quoted, as in "lat":"30.27".
        PreferenceUtils.putString(map, "latitude", "30.27");
        client.onPageStarted(wv, url, null);
        assertTrue(cookies(url), cookies(url).contains("\"lat\":\"30.27\""));
        // A page on another host gets none of the app's cookies.
        client.onPageStarted(wv, "https://elsewhere.example/page", null);
        assertNull(cookies("https://elsewhere.example/page"));
    }

    @Test
    public void jsBridgePageHandlersOpenWhatTheyName() {
        // Granting the location permission and planting a GPS fix lets the bridge screen build its
        // location cookie from the last known location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.27);
        here.setLongitude(120.15);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ContentActivity.class);
        // Fragment 3 is the ContentActivity page that hosts a BridgeWebView and loads the "url"
        // extra.
        i.putExtra("key_fragment", 3);
        String url = base() + "/member/sign_in/detail";
        i.putExtra("url", url);
        ContentActivity a = launch(ContentActivity.class, i);
        settle();
        BridgeWebView wv = a.findViewById(R.id.webView_load);
        assertEquals(url, shadowOf(wv).getLastLoadedUrl());
        assertTrue(cookies(url).contains("JSESSIONID="));
        // Values from the last known fix are written as quoted strings with lng before lat.
        assertTrue(cookies(url), cookies(url).contains("LOCATION={\"lng\":\"120.15\",\"lat\":\"30.27\"}"));

        // An image the page fails to load leaves the page shown.
        shadowOf(wv).getWebViewClient().onReceivedError(wv, request(base() + "/files/img/none.png", false), null);
        assertEquals(View.VISIBLE, wv.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.layout_error).getVisibility());

        // The page's file input gets the picked image.
        Uri[][] picked = new Uri[1][];
        // The callback stores whatever URI array the app hands back, so the test can see what the
        // page's file input received.
        shadowOf(wv).getWebChromeClient().onShowFileChooser(wv, uris -> picked[0] = uris, null);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // Returning RESULT_OK with a data URI to the started picker must deliver that URI as the
        // first element of the callback array.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        assertNotNull(picked[0]);
        assertEquals(photo, picked[0][0]);

        // handleMessage takes the same JSON a page sends, with handlerName choosing the registered
        // handler and data its argument.
        wv.handleMessage("{\"handlerName\":\"requestAppContentPushing\"}");
        assertScreen(a, 7);
        wv.handleMessage("{\"handlerName\":\"requestAppLogin\"}");
        // On this bridge, requestAppLogin opens fragment 4, while the script interface in the next
        // test opens 102 for the same name.
        assertScreen(a, 4);
        // A relative path from the page is prefixed with the base URL before the new web screen is
        // opened.
        wv.handleMessage("{\"handlerName\":\"requestAppNewTab\",\"data\":\"/car/wallet\"}");
        assertEquals(base() + "/car/wallet", next(a).getStringExtra("key_url"));
        // An unknown handler name falls to the default handler, which answers through evaluated
        // script carrying the message's callbackId.
        wv.handleMessage("{\"handlerName\":\"nothing\",\"data\":\"hi\",\"callbackId\":\"cb_1\"}");
        String answer = shadowOf(wv).getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("cb_1") && answer.contains("DefaultHandler收到Web发来的数据"));
        wv.handleMessage("{\"handlerName\":\"requestAppMobil\"}");
        settle();
        // CALL_PHONE is not granted here, so confirming the call dialog ends in the permission
        // toast instead of a call.
        clickText(ShadowDialog.getLatestDialog(), "确定");
        assertEquals("请开启拨打电话的权限！", toast());
    }

    @Test
    public void bridgeOpensAppScreensAndShowsMessages() {
        loginDemo();
        ActivityController<MainActivity> main = main();
        click(main.get(), R.id.home_daily_task);
        settle();
        WebViewActivity web = follow(main.get(), WebViewActivity.class);
        settle();
        // Each bridge call starts one ContentActivity screen, and assertScreen consumes it, so the
        // fragment ids are checked in call order.
        js(web, "requestAppLogin");
        assertScreen(web, 102);
        js(web, "requestAppContentPushing");
        assertScreen(web, 7);
        js(web, "resquestAppIntegralShop");
        assertScreen(web, 121);
        js(web, "resquestAppIntegralDetail");
        assertScreen(web, 131);
        js(web, "resquestAppCouponCenter");
        assertScreen(web, 112);
        // Fields of the coupon JSON become string extras on fragment 113, with the coupon id under
        // couponId.
        js(web, "requestAppActivityCar", "{\"id\":\"3002\",\"couponShowName\":\"购车立减券\",\"useBeginTime\":\"1\",\"useEndTime\":\"2\",\"introduction\":\"立减\"}");
        Intent car = next(web);
        assertEquals(113, car.getIntExtra("key_fragment", 0));
        assertEquals("3002", car.getStringExtra("couponId"));
        assertEquals("购车立减券", car.getStringExtra("couponShowName"));
        js(web, "requestAppNewTab", "/car/wallet");
        Intent tab = next(web);
        assertEquals(WebViewActivity.class.getName(), tab.getComponent().getClassName());
        assertEquals(base() + "/car/wallet", tab.getStringExtra("key_url"));

        // This call starts MainActivity instead of a web screen; delivering its intent through
        // newIntent must switch the home pager to page 1 for this path.
        js(web, "requestBackTabPointTask", "/car_information/list");
        Intent back = next(web);
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        main.newIntent(back);
        settle();
        assertEquals(1, ((ViewPager) main.get().findViewById(R.id.home_view_pager)).getCurrentItem());
        // Here the web screen stays open after opening the new URL; the same call with
        // /member/center below finishes it.
        js(web, "requestAppNoBack", "/car/index");
        assertEquals(base() + "/car/index", next(web).getStringExtra("key_url"));
        assertFalse(web.isFinishing());

        js(web, "requestAppToast", "已复制");
        assertEquals("已复制", toast());
        js(web, "requestAppIntegralSuccess", "签到成功,获得5积分");
        assertEquals("签到成功,获得5积分", toast());
        js(web, "requestAppAlert", "{\"message\":\"签到失败\",\"status\":\"1\"}");
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "签到失败"));
        // The two analytics calls are checked only for running on the bridge thread without
        // throwing.
        js(web, "requsetAppOnclickAnalytics", "android_H5_me_mission");
        js(web, "requestAppAnalytics", "/member/sign_in/detail");

        // With CALL_PHONE granted, confirming the hotline dialog starts ACTION_CALL on the shown
        // number.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        js(web, "requestAppMobile");
        Dialog hotline = ShadowDialog.getLatestDialog();
        assertNotNull(find(hotline.getWindow().getDecorView(), "400-000-0000"));
        clickText(hotline, "确定");
        Intent call = next(web);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-000-0000", call.getDataString());

        // The consult call opens HomeConsultDialog for car 1004, and its store row opens the
        // store-picking page for that car.
        js(web, "resquestAppDeliteConsult", "{\"id\":\"1004\"}");
        Dialog consult = ShadowDialog.getLatestDialog();
        assertTrue(consult instanceof HomeConsultDialog && consult.isShowing());
        consult.findViewById(R.id.dialog_consult_store_layout).performClick();
        settle();
        assertTrue(next(web).getStringExtra("key_url").contains("&carInformationId=1004&"));

        js(web, "requestAppNoBack", "/member/center");
        assertTrue(web.isFinishing());
    }

    @Test
    public void cityChosenOnTheCityPageReloadsTheListsForIt() {
        // MainActivity is built without login, so the home lists load for the default city before
        // the city page is opened.
        MainActivity main = main().get();
        click(main, R.id.fragment_home_city);
        settle();
        WebViewActivity page = follow(main, WebViewActivity.class);
        settle();
        assertEquals(base() + "/city/list", shadowOf(webView(page)).getLastLoadedUrl());
        // Choosing a city finishes the city page, stores its name and code, and reloads both home
        // lists for that city.
        js(page, "resquestAppSelectCity", "{\"cityName\":\"深圳市\",\"cityCode\":\"4403\"}");
        assertTrue(page.isFinishing());
        assertEquals("深圳市", pref("cityName"));
        assertEquals("4403", pref("cityCode"));
        // The lists load asynchronously; three cars on each tab is what the backend serves for
        // this city code.
        waitFor(() -> carCount(main, 0) == 3 && carCount(main, 1) == 3);
        assertEquals("深圳市", text(main, R.id.fragment_home_city));
        assertEquals("深圳市", text(main, R.id.fragment_select_city));

        WebViewActivity profileCity = web("城市列表", base() + "/city/list");
        // The profile city page passes the six-character code "004401", and the stored city id is
        // "4401", the same text without its two leading zeros.
        js(profileCity, "resquestAppLocation", "004401");
        // The call also hands the application context to AccsClientConfig.
        assertSame(RuntimeEnvironment.getApplication(), AccsClientConfig.getContext());
        assertEquals("4401", pref(Constants.CITYID));
        assertTrue(profileCity.isFinishing());
    }

    /** Cars shown in the list of a main tab (0 商城, 1 选车). */
    private static int carCount(MainActivity main, int tab) {
        View page = main.getSupportFragmentManager().getFragments().get(tab).getView();
        RecyclerView.Adapter<?> a = ((RecyclerView) page.findViewById(R.id.easyRecyclerView)).getAdapter();
        return a == null ? -1 : a.getItemCount();
    }

    @Test
    public void consultationFromTheHomeListRecordsItAndRewardsTheFirst() {
        loginDemo();
        // Points are read before the flow, so the reward is checked as a difference rather than an
        // absolute value.
        int points = backend.store().user(DEMO_MOBILE).points;
        MainActivity main = main().get();
        // With no city chosen, the first tab lists six cars.
        waitFor(() -> carCount(main, 0) == 6);
        RecyclerView list = main.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.easyRecyclerView);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        row.findViewById(R.id.home_car_consult).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof HomeConsultDialog && dialog.isShowing());
        View v = dialog.getWindow().getDecorView();
        // Submitting before a store is chosen is rejected with a toast.
        consult(v);
        assertEquals("请选择咨询的门店", toast());

        v.findViewById(R.id.dialog_consult_store_layout).performClick();
        settle();
        WebViewActivity stores = follow(main, WebViewActivity.class);
        settle();
        assertEquals("选择门店", text(stores, R.id.tvTitle));
        // With no city id stored, cityId is empty and redirect is the text "null".
        assertEquals(base() + "/booking/channel?cityId=&carInformationId=1001&redirect=null", shadowOf(webView(stores)).getLastLoadedUrl());
        // Choosing a store finishes the store page and fills the still-open dialog with its name
        // and address.
        js(stores, "resquestAppConsult", "{\"storeId\":\"501\",\"storeName\":\"杭州西湖旗舰店\",\"address\":\"文三路 398 号\"}");
        assertTrue(stores.isFinishing());
        assertEquals("杭州西湖旗舰店", text(v, R.id.dialog_consult_store_name));
        assertEquals("文三路 398 号", text(v, R.id.dialog_consult_store_adress));

        consult(v);
        assertEquals("请输入正确的电话号", toast());
        ((TextView) v.findViewById(R.id.dialog_consult_phone)).setText("13900001111");
        ((TextView) v.findViewById(R.id.dialog_consult_username)).setText("  ");
        consult(v);
        assertEquals("请输入姓名", toast());
        ((TextView) v.findViewById(R.id.dialog_consult_username)).setText("张".repeat(31));
        consult(v);
        assertEquals("姓名最多不能超过30位哦", toast());
        // None of the rejected submissions reached the backend.
        assertTrue(backend.store().consultations.isEmpty());

        ((TextView) v.findViewById(R.id.dialog_consult_username)).setText("张三");
        // The first successful consultation closes the dialog and awards 100 points once; the
        // record carries the store id as channelId.
        consult(v);
        waitFor(() -> !dialog.isShowing());
        assertEquals("完成首次咨询任务，获得100积分", toast());
        assertEquals(points + 100, backend.store().user(DEMO_MOBILE).points);
        assertEquals("501", backend.store().consultations.get(0).getString("channelId"));
        assertEquals("1001", backend.store().consultations.get(0).getString("carInformationId"));
    }

    private static void consult(View dialog) {
        // The dialog's submit button uses the same id as the list row's consult button.
        dialog.findViewById(R.id.home_car_consult).performClick();
        settle();
    }

    @Test
    public void sharingACarShowsTheDialogAndRewardsTheFirstShareOfTheDay() throws Exception {
        loginDemo();
        int points = backend.store().user(DEMO_MOBILE).points;
        main();
        WebViewActivity web = web("商品详情", base() + "/car_information/detail/1004");
        String car = "{\"title\":\"秦PLUS\",\"icon\":\"" + base() + "/files/img/car-1004.png\",\"descrip\":\"新能源\",\"url\":\"" + base() + "/car_information/detail/1004\"}";
        js(web, "shareCarInfo", car);
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        share.findViewById(R.id.layout_wx).performClick();
        // With neither share target installed, both buttons stop at the same toast and leave the
        // dialog open.
        assertEquals("没有安装应用,请下载应用安装", toast());
        share.findViewById(R.id.layout_pyq).performClick();
        assertEquals("没有安装应用,请下载应用安装", toast());

        // Where the share SDK reports a share done, it calls the listener the app handed to ShareAction.
        Object bridge = shadowOf(webView(web)).getJavascriptInterface("android");
        // The share listener is a private field of the bridge object, so reflection lets the test
        // report a finished share as the SDK would.
        Field f = bridge.getClass().getDeclaredField("shareListener");
        f.setAccessible(true);
        UMShareListener listener = (UMShareListener) f.get(bridge);
        // The first share of the day closes the dialog and awards 100 points.
        listener.onResult(SHARE_MEDIA.WEIXIN);
        waitFor(() -> !share.isShowing());
        assertEquals("分享车辆成功，获得100积分", toast());
        assertEquals(points + 100, backend.store().user(DEMO_MOBILE).points);

        js(web, "shareCarInfo", car);
        Dialog again = ShadowDialog.getLatestDialog();
        // A second share on the same day neither adds points nor closes the dialog; only the close
        // button dismisses it.
        listener.onResult(SHARE_MEDIA.WEIXIN_CIRCLE);
        settle();
        assertTrue(again.isShowing());
        assertEquals(points + 100, backend.store().user(DEMO_MOBILE).points);
        again.findViewById(R.id.close_shareinfo).performClick();
        assertFalse(again.isShowing());
    }

    @Test
    public void locationFixIsExchangedForAServedCityOrFallsBackToAllCountry() {
        MainActivity main = main().get();
        AMapLocation fix = new AMapLocation("gps");
        fix.setErrorCode(0);
        fix.setLatitude(30.27);
        fix.setLongitude(120.15);
        fix.setCity("宁波市");
        fix.setCityCode("0574");
        // A fix whose city code "0574" the backend serves resolves to city code "3302" and its
        // name, stores the latitude, and reloads both lists with two cars each.
        main.locationListener.onLocationChanged(fix);
        waitFor(() -> "3302".equals(pref("cityCode")));
        assertEquals("宁波市", pref("cityName"));
        assertEquals("30.27", pref("latitude"));
        waitFor(() -> carCount(main, 0) == 2 && carCount(main, 1) == 2);
        assertEquals("宁波市", text(main, R.id.fragment_home_city));

        // A city the backend does not serve falls back to code "0" and the all-country name, and
        // the first list goes back to six cars.
        fix.setCity("拉萨市");
        fix.setCityCode("0891");
        main.locationListener.onLocationChanged(fix);
        waitFor(() -> "0".equals(pref("cityCode")));
        assertEquals("全国", pref("cityName"));
        waitFor(() -> carCount(main, 0) == 6);

        PreferenceUtils.putString(main, "cityCode", "3302");
        // A non-zero error code resets the city and clears the latitude at once, without a backend
        // round trip, so no waitFor is needed.
        fix.setErrorCode(12);
        main.locationListener.onLocationChanged(fix);
        assertEquals("0", pref("cityCode"));
        assertEquals("全国", pref("cityName"));
        assertEquals("", pref("latitude"));
    }

    @Test
    public void photoViewerShowsAPhotoByUrlOrPathAndClosesOnTap() throws Exception {
        // The host screen is opened with an empty URL only so there is an activity to start from.
        WebViewActivity host = web("", "");
        MGo.showPhotoActivity(host, base() + "/files/img/car-1001.png");
        ShowPhotoActivity byUrl = follow(host, ShowPhotoActivity.class);
        PhotoView photo = byUrl.findViewById(R.id.img_photo);
        waitFor(() -> photo.getDrawable() != null);
        // A tap anywhere on the photo finishes the viewer.
        photo.getOnViewTapListener().onViewTap(photo, 1, 1);
        assertTrue(byUrl.isFinishing());

        // A real 8 by 8 PNG is written to the cache so the viewer can load it from a file path
        // instead of a URL.
        File file = new File(host.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MGo.showPhotoActivity(host, file.getPath());
        PhotoView local = follow(host, ShowPhotoActivity.class).findViewById(R.id.img_photo);
        waitFor(() -> local.getDrawable() != null);
    }

    @Test
    public void mgoHelpersStartTheIntentsTheyBuild() {
        WebViewActivity a = web("", "");
        ShadowPackageManager pm = shadowOf(a.getPackageManager());
        // A settings activity that accepts "package" URIs is registered so the app-details intent
        // resolves while activity checking is on.
        ComponentName settings = new ComponentName("com.android.settings", "com.android.settings.AppDetails");
        pm.addActivityIfNotPresent(settings);
        pm.addIntentFilterForActivity(settings, filter(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, "package"));
        // With checking on, starting an intent that nothing resolves throws instead of being
        // recorded.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        MGo.callPhone(a, "400-000-0000");
        // Without CALL_PHONE the helper shows the toast and opens this app's details page in
        // settings.
        assertEquals("请开启拨打电话的权限！", toast());
        Intent setting = next(a);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, setting.getAction());
        assertEquals("package:" + a.getPackageName(), setting.getDataString());

        // Checking is turned off so ACTION_CALL needs no registered handler.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        MGo.callPhone(a, "400-000-0000");
        assertEquals("tel:400-000-0000", next(a).getDataString());

        MGo.sendSMS(a, "13800138000", "你好");
        Intent sms = next(a);
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        assertEquals("13800138000", sms.getStringExtra("address"));
        assertEquals("你好", sms.getStringExtra("sms_body"));

        MGo.showMap(a, "门店", "地址");
        // With no "geo" handler installed, showMap starts nothing, so the helper checks for a
        // handler itself.
        assertNull(shadowOf(a).getNextStartedActivity());
        ComponentName maps = new ComponentName("com.example.maps", "com.example.maps.Map");
        pm.addActivityIfNotPresent(maps);
        pm.addIntentFilterForActivity(maps, filter(Intent.ACTION_VIEW, "geo"));
        MGo.showMap(a, "门店", "地址");
        // Once a handler exists, the geo intent is wrapped in a chooser whose URI starts with
        // fixed coordinates and a query.
        Intent chooser = next(a);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent map = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(map.getDataString(), map.getDataString().startsWith("geo:115.456329,38.921287?q="));
    }

    private static IntentFilter filter(String action, String scheme) {
        IntentFilter f = new IntentFilter(action);
        f.addDataScheme(scheme);
        // Implicit intents passed to startActivity resolve only to filters in the default
        // category, so without it the registered activities would never match.
        f.addCategory(Intent.CATEGORY_DEFAULT);
        return f;
    }
}
