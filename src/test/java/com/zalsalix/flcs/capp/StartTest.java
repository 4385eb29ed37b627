/*
 * Covers the app's launch path and main screen under Robolectric: the splash countdown and skip,
 * password login, and caching of the city list and dictionary by version. It also covers the
 * update prompt, the three main tabs and their paged car lists. Tests put data on backend.store()
 * before starting the app, then read results from views, ACache and PreferenceUtils. The helpers
 * at the end seed cars, post a location fix on the EventBus, find a tab's fragment view and count
 * the update dialogs shown.
 */
package com.zalsalix.flcs.capp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.zalsalix.flcs.capp.app.activity.ContentActivity;
import com.zalsalix.flcs.capp.app.activity.WebViewActivity;
import com.zalsalix.flcs.capp.app.activity.WelcomeActivity;
import com.zalsalix.flcs.capp.app.adpter.AutoLoopSwitchBaseAdapter;
import com.zalsalix.flcs.capp.app.dialog.UpdateDialog;
import com.zalsalix.flcs.capp.app.fragment.user.HomeFragment;
import com.zalsalix.flcs.capp.app.fragment.user.PofileFragment;
import com.zalsalix.flcs.capp.app.fragment.user.SelectFragment;
import com.zalsalix.flcs.capp.bean.MessageEvent;
import com.zalsalix.flcs.capp.utils.ACache;
import com.zalsalix.flcs.capp.utils.PreferenceUtils;
import com.zalsalix.flcs.capp.widget.AutoSwitchView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Store;

public class StartTest extends AppTestBase {

    @Test
    public void splashCountsDownAndSkipsToTheMainScreen() {
        // Logged out, the splash moves on at once.
        WelcomeActivity welcome = launch(WelcomeActivity.class, new Intent());
        // The splash shows its version label.
        assertEquals("V 1.0", text(welcome, R.id.txt_version));
        follow(welcome, MainActivity.class);
        assertTrue(welcome.isFinishing());
        // With a stored login it counts down 4..1, then opens the main screen.
        loginDemo();
        // Starts queued by the first run are cleared so that the next checks only see this
        // launch's starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        welcome = launch(WelcomeActivity.class, new Intent());
        // Each step checks that the label shows i and the splash is still open, then moves the
        // looper one second. The four steps (4, 3, 2, 1) use four seconds before the main screen
        // opens.
        for (int i = 4; i >= 1; i--) {
            assertEquals("跳过 " + i, text(welcome, R.id.message_time));
            assertFalse(welcome.isFinishing());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        follow(welcome, MainActivity.class);
        assertTrue(welcome.isFinishing());
        // A tap after the countdown opens nothing more.
        tapOpensNothing(welcome);
        // A tap on the countdown skips it; a second tap opens nothing more.
        welcome = launch(WelcomeActivity.class, new Intent());
        // Tapping the countdown skips the rest of it.
        click(welcome, R.id.message_time);
        follow(welcome, MainActivity.class);
        assertTrue(welcome.isFinishing());
        tapOpensNothing(welcome);
    }

    @Test
    public void demoAccountLogsInWithPassword() {
        loginDemo();
        // The stored mobile preference shows that the login saved its account.
        assertEquals(DEMO_MOBILE, pref(Constants.MOBILE));
    }

    @Test
    public void cityListIsCachedAndAskedAgainWithItsVersion() {
        Store st = backend.store();
        launch(WelcomeActivity.class, new Intent());
        quiet();
        // The first launch caches the backend's list as JSON under CM_CityData and stores its
        // version in preferences.
        assertEquals(JSON.toJSONString(st.cities), cache("CM_CityData"));
        assertEquals(st.citiesVersion, PreferenceUtils.getInt(RuntimeEnvironment.getApplication(), Constants.CITY_VERSION));
        String cached = cache("CM_CityData");
        // Same version on the backend: the cached list stays even though the backend's list changed.
        st.cities.remove(0);
        launch(WelcomeActivity.class, new Intent());
        quiet();
        assertEquals(cached, cache("CM_CityData"));
        // A newer version replaces it.
        st.citiesVersion++;
        launch(WelcomeActivity.class, new Intent());
        quiet();
        assertEquals(JSON.toJSONString(st.cities), cache("CM_CityData"));
        assertEquals(st.citiesVersion, PreferenceUtils.getInt(RuntimeEnvironment.getApplication(), Constants.CITY_VERSION));
    }

    @Test
    public void dictionaryIsRefreshedOnStart() {
        Store st = backend.store();
        startApp();
        // The dictionary is cached as JSON in ACache under the DC_VERSION key, and the same
        // constant names the version int in preferences.
        assertEquals(st.dictionary, JSON.parseObject(cache(Constants.DC_VERSION)));
        assertEquals(st.dictionary.getIntValue("version"), PreferenceUtils.getInt(RuntimeEnvironment.getApplication(), Constants.DC_VERSION));
        String cached = cache(Constants.DC_VERSION);
        // Changing the hotline without raising the version leaves the cache as it was.
        st.dictionary.put("hotline", "400-111-1111");
        startApp();
        assertEquals(cached, cache(Constants.DC_VERSION));
        // Raising the version to 4 makes the next start replace the cached dictionary.
        st.dictionary.put("version", 4);
        startApp();
        assertEquals("400-111-1111", JSON.parseObject(cache(Constants.DC_VERSION)).getString("hotline"));
        assertEquals(4, PreferenceUtils.getInt(RuntimeEnvironment.getApplication(), Constants.DC_VERSION));
    }

    @Test
    public void newerVersionPromptsOnceToUpdate() {
        // appVersion is the backend's live record, so setting versionCode 2 before start is what
        // the app is told.
        JSONObject version = backend.store().appVersion;
        version.put("versionCode", 2);
        MainActivity main = startApp();
        // Asserts that exactly one UpdateDialog has been shown so far and returns it.
        Dialog d = updateDialog(1);
        assertEquals("V 1.1.0", text(d.getWindow().getDecorView(), R.id.txt_version));
        assertEquals(version.getString("appDesc"), text(d.getWindow().getDecorView(), R.id.message_content));
        d.findViewById(R.id.txt_cancel).performClick();
        // Cancel closes the prompt and starts nothing.
        settle();
        assertFalse(d.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
        // Once: coming back to the main screen does not ask again.
        resume(main);
        settle();
        // Still one dialog in the shown history, so resuming did not prompt again.
        updateDialog(1);
        // A forced update has no cancel; txt_update opens the download link and the prompt stays.
        main.finish();
        version.put("isForce", 1);
        startApp();
        // The count becomes 2 because the shown history keeps the first prompt.
        d = updateDialog(2);
        assertEquals(View.GONE, d.findViewById(R.id.txt_cancel).getVisibility());
        assertFalse(shadowOf(d).isCancelable());
        d.findViewById(R.id.txt_update).performClick();
        settle(); // lets ButterKnife's click debounce re-enable clicks
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The link is BASE_URL plus /files/app/ plus the version's file name.
        assertEquals(App.getBASE_URL() + "/files/app/" + version.getString("file"), view.getDataString());
        // The forced prompt stays open after the update click.
        assertTrue(d.isShowing());
    }

    @Test
    public void tabsSwitchPagesAndBackAsksToLeave() {
        MainActivity main = startApp();
        TabLayout tabs = main.findViewById(R.id.home_tablayout);
        ViewPager pager = main.findViewById(R.id.home_view_pager);
        String[] titles = {"商城", "选车", "我的"};
        for (int i = 0; i < 3; i++) assertEquals(titles[i], text(tabs.getTabAt(i).getCustomView(), R.id.home_tab_tv));
        assertTrue(tabs.getTabAt(0).getCustomView().findViewById(R.id.home_tab_tv).isSelected());
        // The tabs are clicked in reverse, starting with 2, so every click moves the pager. After
        // each click, only that tab's text and icon are selected.
        for (int i : new int[]{2, 1, 0}) {
            tabs.getTabAt(i).view.performClick();
            settle();
            assertEquals(i, pager.getCurrentItem());
            for (int j = 0; j < 3; j++) {
                assertEquals(i == j, tabs.getTabAt(j).getCustomView().findViewById(R.id.home_tab_tv).isSelected());
                assertEquals(i == j, tabs.getTabAt(j).getCustomView().findViewById(R.id.home_tab_iv).isSelected());
            }
        }
        // The back key is consumed and shows a confirm dialog instead of finishing the screen.
        assertTrue(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(main.isFinishing());
        clickText(ShadowDialog.getLatestDialog(), "确定");
        assertTrue(main.isFinishing());
        // Once destroyed, neither the screen nor its pages are left on the bus.
        List<Fragment> pages = new ArrayList<>(main.getSupportFragmentManager().getFragments());
        // Only the main screen's controller is destroyed here, going through pause and stop first.
        for (ActivityController<?> o : opened) if (o.get() == main) o.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(main));
        for (Fragment f : pages) assertFalse(EventBus.getDefault().isRegistered(f));
    }

    @Test
    public void homeTabShowsTheCatalogueAndPages() {
        // Adding 21 cars gives more than one page, so the first load shows 20 and scrolling loads
        // the rest.
        addCars(21);
        MainActivity main = startApp();
        View home = page(main, HomeFragment.class);
        assertEquals(backend.store().banners.size(), banners(home, R.id.fragment_home_loopswitch));
        assertEquals("新春购车季", text(home, R.id.home_month_suggest1_title));
        assertEquals("丰田凯美瑞 热销车型限时优惠", text(home, R.id.home_month_suggest2_content));
        ViewGroup brands = home.findViewById(R.id.home_select_brand);
        assertEquals(backend.store().brands.size(), brands.getChildCount());
        assertEquals("比亚迪", text(brands.getChildAt(3), R.id.home_brand_item_txt));
        RecyclerView list = home.findViewById(R.id.easyRecyclerView);
        assertEquals(20, list.getAdapter().getItemCount());
        // Prices in 万/元/期; at most four tags; no financing case shows 0元.
        View camry = row(list, 1);
        // The Camry row joins the first payment and its unit, the monthly amount, the term and the
        // guide price.
        assertEquals("3.50万 3580.00元 36期 指导价: 19.98万", text(camry, R.id.home_car_firstpay) + text(camry, R.id.home_car_firstpay_unit) + " "
                + text(camry, R.id.home_car_planAmount) + " " + text(camry, R.id.home_car_schemaLimit) + " " + text(camry, R.id.home_guiding_price));
        assertEquals(View.VISIBLE, camry.findViewById(R.id.home_selling_4).getVisibility());
        assertEquals("限时优惠", text(camry, R.id.home_selling_4));
        // Row 4 shows no tags.
        assertEquals(View.GONE, row(list, 4).findViewById(R.id.home_selling_1).getVisibility());
        View qin = row(list, 3);
        assertEquals("0元", text(qin, R.id.home_car_firstpay) + text(qin, R.id.home_car_firstpay_unit));
        // Scrolling to the bottom loads the next page.
        scrollToBottom(home.findViewById(R.id.fragment_home_scrollview));
        assertEquals(backend.store().cars.size(), list.getAdapter().getItemCount());
        // A car opens its detail page.
        row(list, 1).performClick();
        WebViewActivity detail = follow(main, WebViewActivity.class);
        WebView web = (WebView) find(detail.getWindow().getDecorView(), v -> v instanceof WebView);
        // The detail URL carries car id 1002 and an empty cityId.
        assertEquals(App.getBASE_URL() + "/car_information/detail/1002?cityId=", shadowOf(web).getLastLoadedUrl());
        // The hotline asks before it calls.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        home.findViewById(R.id.fragment_home_call).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        clickText(ShadowDialog.getLatestDialog(), "确定");
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-555-0100", call.getDataString());
    }

    @Test
    public void selectTabShowsBannersAndPagedCars() {
        addCars(21);
        MainActivity main = startApp();
        ((TabLayout) main.findViewById(R.id.home_tablayout)).getTabAt(1).view.performClick();
        settle();
        View select = page(main, SelectFragment.class);
        assertEquals(backend.store().selectBanners.size(), banners(select, R.id.fragment_select_loopswitch));
        RecyclerView list = select.findViewById(R.id.easyRecyclerView);
        // The first page holds 20 cars, as on the home tab.
        assertEquals(20, list.getAdapter().getItemCount());
        View qin = row(list, 3);
        assertEquals("0元", text(qin, R.id.select_car_firstpay) + text(qin, R.id.select_car_firstpay_unit));
        scrollToBottom(select.findViewById(R.id.fragment_select_scrollview));
        assertEquals(backend.store().cars.size(), list.getAdapter().getItemCount());
    }

    @Test
    public void carListsPageOnceAtATimeAndFollowTheCity() {
        addCars(21);
        // CARS is broken before start, so the first page of both lists fails.
        backend.breakPath(CARS);
        MainActivity main = startApp();
        // The app version and extra cars are set again on the store after reset.
        backend.reset();
        backend.store().appVersion.put("versionCode", 1);
        addCars(21);
        View home = page(main, HomeFragment.class), select = page(main, SelectFragment.class);
        NestedScrollView homeScroll = home.findViewById(R.id.fragment_home_scrollview), selectScroll = select.findViewById(R.id.fragment_select_scrollview);
        // After a failed first page, the bottom of the page asks for no later page.
        scrollToBottom(homeScroll);
        // A null adapter means no page was ever loaded.
        assertNull(list(home).getAdapter());
        // A location fix reloads the lists for city 0.
        city("0");
        quiet();
        // A bottom reached while the city's first page is on its way asks for nothing more.
        backend.hold(CARS);
        city("0");
        // Scrolling back to the top and then to the bottom of both lists happens while the first
        // page is held.
        homeScroll.scrollTo(0, 0);
        homeScroll.scrollTo(0, homeScroll.getChildAt(0).getMeasuredHeight() - homeScroll.getMeasuredHeight());
        selectScroll.scrollTo(0, selectScroll.getChildAt(0).getMeasuredHeight() - selectScroll.getMeasuredHeight());
        backend.release(CARS);
        quiet();
        // Exactly one page of 20 in each list shows that the held bottom asked for no second page.
        assertEquals(20, list(home).getAdapter().getItemCount());
        assertEquals(20, list(select).getAdapter().getItemCount());
        // A city without cars empties both lists.
        backend.store().cars.removeIf(c -> c.cityIds.contains("1101"));
        city("1101");
        quiet();
        assertEquals(0, list(home).getAdapter().getItemCount());
        assertEquals(0, list(select).getAdapter().getItemCount());
    }

    @Test
    public void profileTabLoggedOutSendsToLogin() {
        MainActivity main = startApp();
        ((TabLayout) main.findViewById(R.id.home_tablayout)).getTabAt(2).view.performClick();
        settle();
        View profile = page(main, PofileFragment.class);
        assertEquals(View.VISIBLE, profile.findViewById(R.id.txt_nologin).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.txt_nickname).getVisibility());
        // None of the red dots shows when logged out.
        for (int dot : new int[]{R.id.message_red, R.id.order_red, R.id.order_pay_red, R.id.order_comment_red}) {
            assertEquals(View.GONE, profile.findViewById(dot).getVisibility());
        }
        // The avatar falls back to the default mipmap.
        assertEquals(R.mipmap.ic_avar_dafult, shadowOf(((ImageView) profile.findViewById(R.id.img_user_avar)).getDrawable()).getCreatedFromResId());
        profile.findViewById(R.id.layout_order).performClick();
        ContentActivity login = follow(main, ContentActivity.class);
        // The order entry opens the password login fragment.
        assertEquals(ContentActivity.PWDLOGIN_FRAGMENT, login.getIntent().getIntExtra("key_fragment", 0));
        assertNotNull(login.findViewById(R.id.btn_login));
    }

    // ---- helpers ----

    private static final String CARS = "/zalsalix/capi/commodityQuery/car/page/list";

    /** A location fix that maps to this city. */
    private static void city(String code) {
        // Stores the code as cityCode, then posts the location event that both car lists react to.
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "cityCode", code);
        EventBus.getDefault().post(new MessageEvent("定位当前位置"));
    }

    private static void tapOpensNothing(WelcomeActivity welcome) {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the main screen's permission request
        click(welcome, R.id.message_time);
        // A tap after the splash has finished starts nothing.
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    private static String cache(String key) {
        return ACache.get(RuntimeEnvironment.getApplication()).getAsString(key);
    }

    private static View page(MainActivity main, Class<? extends Fragment> type) {
        // Returns the root view of the first attached fragment of this type, and fails the test if
        // there is none.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f.getView();
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static int banners(View page, int id) {
        // Reads the banner adapter's data count, which the tests compare with the backend's banner
        // list size.
        return ((AutoLoopSwitchBaseAdapter) ((AutoSwitchView) page.findViewById(id)).getAdapter()).getDataCount();
    }

    private static void scrollToBottom(NestedScrollView sv) {
        // The target offset is the content height minus the viewport height, the largest scrollY.
        // For example, 3000 px of content in an 800 px view scrolls to 2200.
        sv.scrollTo(0, sv.getChildAt(0).getMeasuredHeight() - sv.getMeasuredHeight());
        quiet();
    }

    private static void addCars(int n) {
        Store st = backend.store();
        for (int i = 0; i < n; i++) {
            Store.Car c = new Store.Car();
            // The ids run from 9000 to 9000 + n - 1. Each car has brand 1, price 100000 and
            // zeroFirstPayment 0.
            c.id = String.valueOf(9000 + i);
            c.brandId = "1";
            c.name = "测试车 " + i;
            c.listImage = "/files/img/car-" + c.id + ".png";
            c.commodityPrice = "100000";
            c.zeroFirstPayment = "0";
            st.cars.add(c);
        }
    }

    private static Dialog updateDialog(int shown) {
        int n = 0;
        Dialog last = null;
        // Counts every UpdateDialog in ShadowDialog's shown history, closed ones included, asserts
        // the total and returns the latest.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof UpdateDialog) { n++; last = d; }
        assertEquals(shown, n);
        return last;
    }
}
