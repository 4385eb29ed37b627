/*
 * Drives the app's coupon screens under Robolectric against the test backend: my coupons and their
 * code dialog, invalid coupons, the coupon centre, a coupon's cars, and the one-time popup of the
 * new-user coupon. Each test first prepares store data or a login, then opens screens by clicking
 * through them. It checks the views of each row by id against the store's coupon fields. The
 * helpers at the end wait for rows, format a coupon's date range, read dialog texts and register a
 * new user through direct HTTP posts before the screen under test starts.
 */
package com.zalsalix.flcs.capp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalsalix.flcs.capp.app.activity.ContentActivity;
import com.zalsalix.flcs.capp.app.activity.WebViewActivity;
import com.zalsalix.flcs.capp.utils.DateUtils;
import com.zalsalix.flcs.capp.utils.PreferenceUtils;
import com.zalsalix.flcs.capp.widget.MyDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import backend.Store;

/** A tall screen, so that every row of a list is laid out. */
@Config(qualifiers = "h2000dp")
public class CouponsTest extends AppTestBase {

    /**
     * Coupon 3004 gives the demo user a single usable row. The row's money, name, introduction and
     * date range come from that coupon. Its code dialog splits the code into four text fields,
     * which are joined here with '|' so one assertion covers them all.
     */
    @Test
    public void myCouponsShowUsableCodesAndTheCodeDialogReloadsOnClose() {
        loginDemo();
        ContentActivity coupons = openMyCoupons();
        View row = waitRow(coupons, 0);
        Store.Coupon c = backend.store().coupon("3004");
        assertEquals(1, list(coupons).getAdapter().getItemCount());
        assertEquals("200元", text(row, R.id.coupon_money));
        assertEquals("保养抵扣券", text(row, R.id.conpou_showname));
        assertEquals(c.introduction, text(row, R.id.coupon_content));
        assertEquals(range(c), text(row, R.id.coupon_time));

        // The cars of a code are those of its coupon (all, for 3004).
        row.findViewById(R.id.my_coupon_detail_car).performClick();
        ContentActivity cars = follow(coupons, ContentActivity.class);
        assertEquals(range(c), text(cars, R.id.activity_coupon_car_model_time));
        // The cars list fills after its own request, so the adapter is awaited before its six
        // items are counted.
        waitFor(() -> list(cars).getAdapter() != null);
        assertEquals(6, list(cars).getAdapter().getItemCount());

        row.findViewById(R.id.my_coupon_detail).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        View v = d.getWindow().getDecorView();
        assertEquals("BY7K|2M9Q|4X8T|1A5C", text(v, R.id.coupon_detail_codeone) + "|" + text(v, R.id.coupon_detail_codetwo)
                + "|" + text(v, R.id.coupon_detail_codethree) + "|" + text(v, R.id.coupon_detail_codefouth));
        assertEquals(c.introduction, text(v, R.id.coupon_detail_introduction));
        // The code is used meanwhile: closing the dialog reloads the list, which is then empty.
        backend.store().couponCode("4001").used = true;
        v.findViewById(R.id.coupon_detail_commint).performClick();
        assertFalse(d.isShowing());
        waitFor(() -> list(coupons).getVisibility() != View.VISIBLE);
    }

    /**
     * The invalid list opens from the my-coupons screen, and each row names its coupon and why it
     * is invalid: a used code first, an expired one second. Waiting for child 1 makes sure both
     * rows are laid out before they are read.
     */
    @Test
    public void invalidCouponsShowTheirReason() {
        loginDemo();
        ContentActivity coupons = openMyCoupons();
        coupons.findViewById(R.id.failure_coupon_list).performClick();
        ContentActivity failed = follow(coupons, ContentActivity.class);
        assertEquals("失效卡券", text(failed, R.id.tvTitle));
        waitRow(failed, 1);
        assertEquals(2, list(failed).getAdapter().getItemCount());
        assertEquals("购车立减券", text(list(failed).getChildAt(0), R.id.conpou_showname_fail));
        assertEquals("已使用", text(list(failed).getChildAt(0), R.id.coupon_isuse_fail));
        assertEquals("春节特惠券", text(list(failed).getChildAt(1), R.id.conpou_showname_fail));
        assertEquals("已过期", text(list(failed).getChildAt(1), R.id.coupon_isuse_fail));
    }

    @Test
    public void couponCentreReceivesACouponAndShowsItAsReceived() {
        // Logged out (as the H5 pages open it): receiving opens the password login.
        ContentActivity centre = screen(ContentActivity.MY_CENTER_COUPON_LIST);
        View first = waitRow(centre, 0);
        assertEquals("购车立减券", text(first, R.id.conpou_showname_center));
        assertEquals("领取", text(first, R.id.coupon_isuse_center));
        // Tapping receive while logged out starts the login screen instead, carried as the
        // password-login fragment in the "key_fragment" extra.
        first.findViewById(R.id.coupon_receiver_center).performClick();
        Intent login = shadowOf(centre).getNextStartedActivity();
        assertEquals(ContentActivity.PWDLOGIN_FRAGMENT, login.getIntExtra("key_fragment", 0));

        loginDemo();
        ContentActivity coupons = openMyCoupons();
        // Opened once and closed with Back: the closed centre must not react to a later receive.
        click(coupons, R.id.center_coupon_list);
        // The first centre is opened and closed with Back, so it is finishing before the second
        // one opens.
        ContentActivity closed = startNext(coupons);
        waitRow(closed, 2);
        click(closed, R.id.layout_back);
        assertTrue(closed.isFinishing());
        click(coupons, R.id.center_coupon_list);
        ContentActivity mine = startNext(coupons);
        // Once the second centre has started, the first has reached destroyed; a later receive
        // answer must not change it.
        assertTrue(closed.isDestroyed());
        assertEquals("领券中心", text(mine, R.id.tvTitle));
        waitRow(mine, 2);
        // The demo user holds a (used) code of 3002, and one of the two codes 3004 allows.
        assertEquals("去使用", text(list(mine).getChildAt(0), R.id.coupon_isuse_center));
        View second = list(mine).getChildAt(1);
        assertEquals("保养抵扣券", text(second, R.id.conpou_showname_center));
        assertEquals("领取", text(second, R.id.coupon_isuse_center));
        // Receiving 3004 again shows the success tip and turns the row's button to the use label.
        // Afterwards the store holds two codes of 3004 for the demo user.
        second.findViewById(R.id.coupon_receiver_center).performClick();
        waitFor(() -> dialogText().contains("领券成功"));
        waitFor(() -> text(list(mine).getChildAt(1), R.id.coupon_isuse_center).equals("去使用"));
        assertEquals(2, backend.store().couponCodesOf(backend.store().user(DEMO_MOBILE)).stream().filter(x -> x.couponId.equals("3004")).count());

        // A failure shows the backend's message.
        backend.store().coupon("3005").total = 0;
        // With no 3005 left in the store, the third row's receive fails, and the tip dialog must
        // show the backend's message.
        list(mine).getChildAt(2).findViewById(R.id.coupon_receiver_center).performClick();
        waitFor(() -> dialogText().contains("优惠券已领完"));
    }

    /**
     * Logged out, the first centre row is coupon 3002. Its detail opens the cars screen, headed by
     * the coupon's name, introduction and date range, and listing its two cars, each with a guide
     * price and five tags. Tapping a car opens the web view on that car's detail page under the
     * backend's base URL.
     */
    @Test
    public void aCouponsCarsOpenTheirDetailPage() {
        ContentActivity centre = screen(ContentActivity.MY_CENTER_COUPON_LIST);
        waitRow(centre, 0).findViewById(R.id.coupon_detail_center).performClick();
        ContentActivity cars = follow(centre, ContentActivity.class);
        Store.Coupon c = backend.store().coupon("3002");
        assertEquals("活动车型", text(cars, R.id.tvTitle));
        assertEquals("购车立减券", text(cars, R.id.activity_coupon_car_model_money));
        assertEquals(c.introduction, text(cars, R.id.activity_coupon_car_model_introduction));
        assertEquals(range(c), text(cars, R.id.activity_coupon_car_model_time));
        View car = waitRow(cars, 1);
        assertEquals(2, list(cars).getAdapter().getItemCount());
        assertEquals("丰田 凯美瑞 2023款 2.0G 豪华版", text(car, R.id.txt_title));
        assertEquals("指导价:199800元", text(car, R.id.txt_gudie_price));
        ViewGroup tags = car.findViewById(R.id.car_detail_biaoqian);
        assertEquals(5, tags.getChildCount());
        assertEquals("低首付", ((TextView) tags.getChildAt(0)).getText().toString());
        car.performClick();
        WebViewActivity web = follow(cars, WebViewActivity.class);
        assertEquals(backend.baseUrl() + "/car_information/detail/1002", web.getIntent().getStringExtra("key_url"));
    }

    @Test
    public void newUserGetsTheCouponPopupOnceOnTheMainScreen() {
        // The main screen is already running when the new user registers, so the popup can only
        // come on a later resume.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        settle();
        newUserSetsPassword("13900139001");
        // The screen resumes twice (a permission prompt comes and goes) before the first answer.
        backend.hold("/couponQuery/getByCouponCodeId");
        main.pause().resume();
        main.pause().resume();
        backend.release("/couponQuery/getByCouponCodeId");
        Dialog popup = waitPopup();
        quiet();
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof MyDialog && d.isShowing()).count());
        View v = popup.getWindow().getDecorView();
        Store.Coupon c = backend.store().coupon("3001");
        assertEquals("500元", text(v, R.id.coupon_money_center_new_people));
        assertEquals(c.showName, text(v, R.id.conpou_showname_new_people));
        assertEquals(c.introduction, text(v, R.id.coupon_content_center_new_people));
        assertEquals(range(c), text(v, R.id.coupon_time_center_new_people));
        v.findViewById(R.id.close_coupon_detail).performClick();
        assertFalse(popup.isShowing());
        // Once: neither the main screen nor a web page shows it again.
        main.pause().resume();
        launch(WebViewActivity.class, new Intent().putExtra("key_url", backend.baseUrl() + "/car_information/detail/1002"));
        settle();
        // assertSame proves no dialog was made after the popup, since a new popup would have
        // become the latest dialog.
        assertSame(popup, ShadowDialog.getLatestDialog());
    }

    /**
     * Each new user gets the popup on the first screen that asks for it: a car detail web page for
     * the first user, the coupon centre for the second. The confirm button dismisses it. Two
     * mobiles are used because each registration sets isFirst again, and the second popup must be
     * a distinct dialog.
     */
    @Test
    public void theCouponPopupAlsoComesOnAWebPageOrTheCouponCentre() {
        newUserSetsPassword("13900139002");
        launch(WebViewActivity.class, new Intent().putExtra("key_url", backend.baseUrl() + "/car_information/detail/1002"));
        Dialog popup = waitPopup();
        assertEquals("500元", text(popup.getWindow().getDecorView(), R.id.coupon_money_center_new_people));
        popup.findViewById(R.id.btn_confirm_coupon).performClick();
        assertFalse(popup.isShowing());

        newUserSetsPassword("13900139003");
        screen(ContentActivity.MY_CENTER_COUPON_LIST);
        Dialog second = waitPopup();
        assertNotSame(popup, second);
        assertEquals(backend.store().coupon("3001").showName, text(second.getWindow().getDecorView(), R.id.conpou_showname_new_people));
        second.findViewById(R.id.btn_confirm_coupon).performClick();
        assertFalse(second.isShowing());
    }

    /**
     * The 480dp height overrides the class config so that the six-car list of 3004 cannot lay out
     * every row. Car 4 loses its tags, and visiting positions 0, 5, 4, 1, 0 makes rows be rebound
     * to other cars. Each row's tag count must match its own car (zero where sellings is null),
     * never tags left over from the car the view showed before.
     */
    @Test
    @Config(qualifiers = "h480dp")
    public void aCouponsCarRowsShowTheirOwnTagsWhenScrolled() {
        Store.Car noTags = backend.store().cars.get(4);
        noTags.sellings = null;
        ContentActivity centre = screen(ContentActivity.MY_CENTER_COUPON_LIST);
        waitRow(centre, 1).findViewById(R.id.coupon_detail_center).performClick();
        ContentActivity cars = follow(centre, ContentActivity.class);
        waitFor(() -> list(cars).getAdapter() != null);
        // Down and back up: rows scrolled away are reused for other cars.
        for (int i : new int[] {0, 5, 4, 1, 0}) {
            ViewGroup tags = row(list(cars), i).findViewById(R.id.car_detail_biaoqian);
            List<String> sellings = backend.store().cars.get(i).sellings;
            // The check relies on the list showing cars in the store's order.
            assertEquals(sellings == null ? 0 : sellings.size(), tags.getChildCount());
        }
    }

    /**
     * Two screens are closed before their held answers arrive. The cars screen is built from the
     * intent the centre started, then destroyed. The centre is then rebuilt from its own intent
     * with isFirst set and a new-user code id stored, and destroyed while both its list and popup
     * requests are held.
     */
    @Test
    public void screensClosedBeforeTheirAnswerIgnoreIt() {
        loginDemo();
        ContentActivity centre = screen(ContentActivity.MY_CENTER_COUPON_LIST);
        backend.hold("/couponQuery/getCarByCouponId");
        waitRow(centre, 0).findViewById(R.id.coupon_detail_center).performClick();
        ActivityController<ContentActivity> cars = Robolectric.buildActivity(ContentActivity.class, shadowOf(centre).getNextStartedActivity()).setup();
        cars.pause().stop().destroy();
        backend.release("/couponQuery/getCarByCouponId");
        quiet();

        // The centre asks for its list and, for a new user, the popup of the new-user coupon.
        PreferenceUtils.putBoolean(RuntimeEnvironment.getApplication(), Constants.isFirst, true);
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), Constants.NEWPERSONCOUPONID, "4001");
        backend.hold("/couponQuery/getAvailableCoupons");
        backend.hold("/couponQuery/getByCouponCodeId");
        ActivityController<ContentActivity> closed = Robolectric.buildActivity(ContentActivity.class, centre.getIntent()).setup();
        closed.pause().stop().destroy();
        backend.release("/couponQuery/getAvailableCoupons");
        backend.release("/couponQuery/getByCouponCodeId");
        quiet();
        // isFirst stays true only if the destroyed centre ignored the popup answer, since a shown
        // popup clears it.
        assertTrue(PreferenceUtils.getBoolean(RuntimeEnvironment.getApplication(), Constants.isFirst));
    }

    /**
     * Each screen first shows rows. Then its request path is broken, and a pull must stop the
     * spinner while keeping the earlier count: 2 invalid coupons, 3 centre coupons, 1 car of the
     * third centre coupon.
     */
    @Test
    public void aFailedPullToRefreshKeepsTheCouponsShown() {
        loginDemo();
        ContentActivity coupons = openMyCoupons();
        coupons.findViewById(R.id.failure_coupon_list).performClick();
        ContentActivity failed = follow(coupons, ContentActivity.class);
        waitRow(failed, 1);
        backend.breakPath("/couponQuery/getMycouponCode");
        pullFails(failed, 2);

        ContentActivity centre = screen(ContentActivity.MY_CENTER_COUPON_LIST);
        // The click only starts the cars screen, which is followed after the centre's failed pull.
        waitRow(centre, 2).findViewById(R.id.coupon_detail_center).performClick();
        backend.breakPath("/couponQuery/getAvailableCoupons");
        pullFails(centre, 3);

        ContentActivity cars = follow(centre, ContentActivity.class);
        waitRow(cars, 0);
        backend.breakPath("/couponQuery/getCarByCouponId");
        pullFails(cars, 1);
    }

    // ---- helpers ----

    /** Pulls the list down; the request fails, and the spinner stops over the rows shown before. */
    private static void pullFails(Activity a, int rows) {
        SwipeRefreshLayout s = pull(a.findViewById(R.id.easyRecyclerView));
        quiet();
        assertFalse(s.isRefreshing());
        assertTrue(list(a).isShown());
        // rows is the count from before the pull; a failure must neither clear the list nor leave
        // the spinner running.
        assertEquals(rows, list(a).getAdapter().getItemCount());
    }

    private static ContentActivity openMyCoupons() {
        MainActivity main = launch(MainActivity.class, new Intent());
        settle();
        main.findViewById(R.id.layout_coupon).performClick();
        ContentActivity a = follow(main, ContentActivity.class);
        assertEquals("我的卡券", text(a, R.id.tvTitle));
        return a;
    }

    private static View waitRow(Activity a, int i) {
        // Counts laid-out child views, not adapter items, so i is a child position; this is why
        // the class asks for a tall screen.
        waitFor(() -> list(a).getChildCount() > i);
        return list(a).getChildAt(i);
    }

    private static String range(Store.Coupon c) {
        // Both ends go through DateUtils.strToDate as strings and are joined by '~', the text the
        // screens are expected to show for a coupon's validity.
        return DateUtils.strToDate(String.valueOf(c.begin)) + "~" + DateUtils.strToDate(String.valueOf(c.end));
    }

    /** The popup shown once isFirst is cleared (the screen's resume asks the backend for it). */
    private static Dialog waitPopup() {
        // isFirst goes false when the popup arrives. Only then is the latest dialog taken, and it
        // must still be showing.
        waitFor(() -> !PreferenceUtils.getBoolean(RuntimeEnvironment.getApplication(), Constants.isFirst));
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d;
    }

    /** The texts of the dialog shown last (QMUI tip dialogs). */
    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        StringBuilder b = new StringBuilder();
        // Returns an empty string when there is no dialog or the last one is dismissed, so waits
        // on contains(...) keep waiting.
        if (d != null && d.isShowing()) collect(d.getWindow().getDecorView(), b);
        return b.toString();
    }

    private static void collect(View v, StringBuilder b) {
        // Walks depth first, parent before children. Each TextView's text is followed by '|' so
        // that neighbouring texts don't run together.
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), b);
    }

    /** A new user logs in by SMS (the backend calls the app makes), then sets a password on the register screen. */
    private static void newUserSetsPassword(String mobile) {
        // These are the calls the app's SMS login makes. The SMS send carries the slider gap the
        // backend holds for that mobile. The login uses the last code of SMS type 0, matching
        // smsType in the send.
        post("/zalsalix/capi/member/slibing/img", "{\"data\":{\"mobile\":\"" + mobile + "\"}}");
        post("/app/sms/send", "{\"mobile\":\"" + mobile + "\",\"smsType\":0,\"xAxis\":" + backend.sliderGap(mobile) + "}");
        JSONObject login = post("/app/login/index", "{\"mobile\":\"" + mobile + "\",\"smsVerificationCode\":\"" + backend.lastSmsCode(mobile, 0) + "\"}");
        // A new user has no password, so login must report hasPwd false. The session is stored in
        // preferences before the register screen runs.
        assertFalse(login.getJSONObject("data").getBooleanValue("hasPwd"));
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), Constants.SESSION, login.getJSONObject("data").getString("session"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentActivity.class);
        intent.putExtra("key_fragment", ContentActivity.REGISTER_FRAGMENT);
        intent.putExtra(Constants.ACTION, 2);
        intent.putExtra("openid", "");
        intent.putExtra("logintype", 1);
        ContentActivity register = launch(ContentActivity.class, intent);
        ((TextView) register.findViewById(R.id.de_login_pwd)).setText("pass1234");
        register.findViewById(R.id.btn_confirm).performClick();
        // Confirming stores isFirst true and the user's new-person code id in preferences, and the
        // popup tests rely on both.
        waitFor(() -> PreferenceUtils.getBoolean(RuntimeEnvironment.getApplication(), Constants.isFirst));
        assertEquals(backend.store().user(mobile).newPersonCodeId, pref(Constants.NEWPERSONCOUPONID));
    }

    private static JSONObject post(String path, String body) {
        try {
            // Posts JSON to the backend directly, outside the app. A body status other than 200
            // fails the test with the whole JSON as the message. An IOException, which
            // HttpURLConnection also throws on reading an HTTP error status, becomes a
            // RuntimeException.
            HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream os = c.getOutputStream()) { os.write(body.getBytes(StandardCharsets.UTF_8)); }
            JSONObject out = JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
            assertEquals(out.toJSONString(), 200, out.getIntValue("status"));
            return out;
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }
}
