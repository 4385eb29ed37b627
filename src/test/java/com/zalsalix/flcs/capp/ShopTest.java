/*
 * Drives the points shop end to end under Robolectric against an in-process backend. Each test
 * reaches a shop screen through the real UI, clicks through it, and checks both the views and the
 * backend Store records those clicks change. Tests that need a session call loginDemo before
 * opening screens. Backend data such as orders, points entries or stock is seeded or changed
 * directly on backend.store() before or between steps. One test registers this object on the
 * default EventBus to collect subscriber exceptions, and the @After method destroys the opened
 * activities and drops that registration.
 */
package com.zalsalix.flcs.capp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.zalsalix.flcs.capp.app.activity.ContentActivity;
import com.zalsalix.flcs.capp.app.activity.WelcomeActivity;
import com.zalsalix.flcs.capp.utils.ACache;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Store;

public class ShopTest extends AppTestBase {
    /**
     * Holds exceptions thrown by any EventBus subscriber while this object is registered. The
     * exchange test asserts the list stays empty, so a screen that throws on an event fails the
     * test instead of the bus swallowing the error.
     */
    private final List<Throwable> subscriberFaults = new ArrayList<>();

    /**
     * EventBus calls this only while this instance is registered, and only the exchange test
     * registers it. The default posting thread mode delivers on the posting thread, so the fault
     * is recorded before the failing post returns.
     */
    @Subscribe
    public void onSubscriberFault(SubscriberExceptionEvent e) {
        subscriberFaults.add(e.throwable);
    }

    @After
    public void closeAll() {
        // Each controller still alive is driven through pause and stop before destroy, so
        // lifecycle cleanup runs in its usual order. Activities a test already destroyed are
        // skipped rather than driven through the lifecycle again.
        for (ActivityController<?> c : opened) if (!c.get().isDestroyed()) c.pause().stop().destroy();
        // Only one test registers this object, so the check stops the other tests from
        // unregistering a subscriber that was never added.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    /** Runs the main looper with its clock moving, so network answers, layouts and frames happen. */
    private static void pump() {
        // There are 30 rounds of 20 ms looper time, which moves the main looper clock by 600 ms in
        // total. Each round also sleeps 10 ms of real time (300 ms in all), which gives background
        // threads wall-clock time to answer and post back between rounds.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // An interrupt is rethrown unchecked, so the test fails instead of going on after a
            // shorter wait.
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /**
     * Resolves the list by id in this activity, then delegates to the inherited position lookup on
     * that list.
     */
    private static View row(Activity a, int listId, int position) {
        return row(list(a, listId), position);
    }

    private static int count(Activity a, int listId) {
        // RecyclerArrayAdapter.getCount counts data items only, so the load-more footer is
        // excluded; this is why 20 data rows sit at positions 0 to 19 with the footer at 20. A
        // list with no adapter yet makes this throw.
        return ((RecyclerArrayAdapter<?>) list(a, listId).getAdapter()).getCount();
    }

    /** The shop as a user reaches it: the splash (which caches the city data), the main screen, home_shop. */
    private ContentActivity shopFromStart() {
        WelcomeActivity welcome = launch(WelcomeActivity.class, new Intent());
        // Tapping the countdown is delayed until the city data is in ACache, so the main screen
        // starts with that cache already in place.
        waitFor(() -> ACache.get(welcome).getAsString("CM_CityData") != null);
        welcome.findViewById(R.id.message_time).performClick();
        MainActivity main = follow(welcome, MainActivity.class);
        // Lets the main screen's first answers and layout finish before its shop button is
        // clicked.
        pump();
        main.findViewById(R.id.home_shop).performClick();
        return startNext(main);
    }

    @Test
    public void shopHomeShowsPointsAndGoodsAndGatesTheExchange() {
        // No login has happened yet, so the shop shows its logged-out info layout.
        ContentActivity shop = shopFromStart();
        assertEquals(View.VISIBLE, shop.findViewById(R.id.shop_show_info_not_login_layout).getVisibility());
        assertEquals("车载充电器", text(shop, R.id.shop_show_recommend_good_name));
        assertEquals("300", text(shop, R.id.shop_show_recommend_good_jifen));
        // The goods grid holds four items in two columns. Rows 3 and 2 are used further down for
        // the stock refusal and the points refusal.
        assertEquals(4, count(shop, R.id.shop_goods_recyclerview));
        assertEquals(2, ((GridLayoutManager) list(shop, R.id.shop_goods_recyclerview).getLayoutManager()).getSpanCount());

        // Logged out, exchanging asks for the password login; back from it the shop shows the points.
        shop.findViewById(R.id.shop_show_recommend_good_now).performClick();
        ContentActivity login = startNext(shop);
        type(login, R.id.de_login_phone, DEMO_MOBILE);
        type(login, R.id.de_login_pwd, DEMO_PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        // The session preference is only non-empty once the login answer has been stored. Resuming
        // the shop afterwards brings it back in front, and it then shows the logged-in header.
        waitFor(() -> !pref(Constants.SESSION).isEmpty());
        resume(shop);
        pump();
        assertEquals(View.VISIBLE, shop.findViewById(R.id.shop_show_info_login_layout).getVisibility());
        assertEquals("505", text(shop, R.id.shop_show_info_login_number_txt)); // 500 + first login of the day

        // The name is checked before the click, so a reordering of the goods fails here instead of
        // at the toast.
        View washTicket = row(shop, R.id.shop_goods_recyclerview, 3);
        assertEquals("洗车券", text(washTicket, R.id.shop_show_good_name));
        washTicket.findViewById(R.id.shop_show_good_now).performClick();
        // The out-of-stock refusal is a toast, and the shop stays in front.
        assertEquals("库存不足，请选择其他商品", toast());
        // Row 2 is in stock but is refused for points with 505 held.
        row(shop, R.id.shop_goods_recyclerview, 2).findViewById(R.id.shop_show_good_now).performClick();
        assertEquals("积分不足,请继续积累积分", toast());

        // The recommended good costs 300 of the 505 points, so the click opens the address picker.
        // The picker receives the points in the UserPonits extra and lists the demo user's single
        // address.
        shop.findViewById(R.id.shop_show_recommend_good_now).performClick();
        ContentActivity select = startNext(shop);
        assertEquals(505, select.getIntent().getIntExtra("UserPonits", -1));
        assertEquals(1, count(select, R.id.shop_select_adress_recyclerview));
    }

    /** Exchanges through `buy`: picks the first address and opens the order screen. */
    private ContentActivity order(ContentActivity shop, View buy) {
        buy.performClick();
        ContentActivity select = startNext(shop);
        // Tapping the first address row makes the picker start the order screen.
        row(select, R.id.shop_select_adress_recyclerview, 0).performClick();
        return startNext(select);
    }

    private ContentActivity commit(ContentActivity order) {
        order.findViewById(R.id.shop_order_commit).performClick();
        // The order screen finishes itself once the commit is answered. Waiting on that, rather
        // than on a fixed pump, makes sure the status screen has been started.
        waitFor(order::isFinishing);
        return startNext(order);
    }

    @Test
    public void twoExchangesInARowTakePointsAndStockOrShowTheRefusal() {
        // Logging in before the splash makes the shop open already logged in. The variable me is
        // the backend's live user record, so it reflects the app's requests without a further
        // query.
        loginDemo();
        Store.User me = backend.store().user(DEMO_MOBILE);
        ContentActivity shop = shopFromStart();
        // Registration happens only after the shop is open, so faults raised during both exchanges
        // are collected.
        EventBus.getDefault().register(this);

        ContentActivity order = order(shop, shop.findViewById(R.id.shop_show_recommend_good_now));
        assertEquals("车载充电器", text(order, R.id.shop_order_good_name));
        assertEquals("需积分300", text(order, R.id.shop_order_number));
        assertEquals("当前剩余积分: 505", text(order, R.id.shop_order_number_left));
        assertEquals("王小明    13800138000", text(order, R.id.shop_order_address_user_name));
        assertEquals("浙江省杭州市西湖区文三路 100 号 2 幢 301 室", text(order, R.id.shop_order_address_info));
        ContentActivity status = commit(order);
        assertEquals("兑换成功", text(status, R.id.shop_order_status_result));
        // 505 minus 300 leaves 205 points. The stock of goods 701 is now 9, and the newest shop
        // order carries status "200".
        assertEquals(205, me.points);
        assertEquals(9, backend.store().goods("701").stock);
        assertEquals("200", me.shopOrders.get(me.shopOrders.size() - 1).status);
        status.findViewById(R.id.shop_order_status_back).performClick();
        resume(shop);
        pump();
        // After resuming, the shop header shows the remaining 205 points.
        assertEquals("205", text(shop, R.id.shop_show_info_login_number_txt));

        // The second exchange is refused (the umbrella ran out meanwhile): the first one's closed
        // address screen must not get its result.
        View umbrella = row(shop, R.id.shop_goods_recyclerview, 1);
        assertEquals("定制雨伞", text(umbrella, R.id.shop_show_good_name));
        // 205 points are enough to reach the umbrella's order screen.
        order = order(shop, umbrella.findViewById(R.id.shop_show_good_now));
        assertEquals("当前剩余积分: 205", text(order, R.id.shop_order_number_left));
        // Stock is set to zero only after the order screen has opened, so the refusal comes from
        // the commit request itself.
        backend.store().goods("703").stock = 0;
        status = commit(order);
        assertEquals("兑换失败", text(status, R.id.shop_order_status_result));
        // A refused exchange leaves the points at 205.
        assertEquals(205, me.points);
        // List.of() equals any empty list, so a failure here prints every collected throwable.
        assertEquals(List.of(), subscriberFaults);
    }

    /**
     * Passes only when the latest toast is exactly this message, which pins each validation step
     * to its own text.
     */
    private static void submitExpecting(Activity a, String message) {
        a.findViewById(R.id.shop_address_add_submit).performClick();
        waitFor(() -> message.equals(toast()));
    }

    @Test
    public void addressesAreCheckedAddedEditedAndDeleted() {
        loginDemo();
        // The variable mine is the backend's live address list, so additions, edits and deletions
        // are checked on it directly.
        List<Store.Address> mine = backend.store().user(DEMO_MOBILE).addresses;
        ContentActivity shop = shopFromStart();
        shop.findViewById(R.id.shop_show_recommend_good_now).performClick();
        ContentActivity select = startNext(shop);
        select.findViewById(R.id.shop_select_adress_add_bt).performClick();
        ContentActivity add = startNext(select);

        submitExpecting(add, "请填写收货人姓名");
        // "李四" repeated 16 times is 32 characters. That passes the emptiness check, and its
        // over-30 length is only reported once every field is filled.
        type(add, R.id.shop_address_add_name_edt, "李四".repeat(16));
        submitExpecting(add, "请填写收货人手机号");
        // A 7-digit number passes the emptiness check now and is refused for its format later.
        type(add, R.id.shop_address_add_number_edt, "1390000");
        submitExpecting(add, "请填写省市区县");
        add.findViewById(R.id.shop_address_add_city_edt).performClick();
        // Confirming the region picker with its positive button fills the city field with a
        // province, city and county separated by spaces.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        pump();
        assertEquals("浙江省 杭州市 上城区", text(add, R.id.shop_address_add_city_edt));
        submitExpecting(add, "请填写详细地址");
        // 101 characters, one over the 100 limit.
        type(add, R.id.shop_address_add_adress_edt, "路".repeat(101));
        submitExpecting(add, "收货人姓名不能超多30位哦");
        type(add, R.id.shop_address_add_name_edt, "李四");
        submitExpecting(add, "请填写正确的手机号");
        type(add, R.id.shop_address_add_number_edt, "13900001111");
        submitExpecting(add, "收货地址不能超多100位哦");
        type(add, R.id.shop_address_add_adress_edt, "学院路 1 号");
        submitExpecting(add, "收货地址添加成功");
        assertTrue(add.isFinishing());
        // The new address is appended as the second entry and carries county 330102 from the
        // picker.
        assertEquals(2, mine.size());
        assertEquals("330102", mine.get(1).countyId);
        // The picker reloads its list after the add screen finishes, and row 1 joins the region
        // without the spaces before the street.
        waitFor(() -> count(select, R.id.shop_select_adress_recyclerview) == 2);
        assertEquals("浙江省杭州市上城区学院路 1 号", text(row(select, R.id.shop_select_adress_recyclerview, 1), R.id.shop_address_list_item_address));

        // Editing keeps the city that was not touched.
        row(select, R.id.shop_select_adress_recyclerview, 1).findViewById(R.id.shop_address_list_item_edit).performClick();
        ContentActivity edit = startNext(select);
        assertEquals("浙江省 杭州市 上城区", text(edit, R.id.shop_address_add_city_edt));
        type(edit, R.id.shop_address_add_name_edt, "李小四");
        submitExpecting(edit, "收货地址修改成功");
        // Only the name was retyped, yet cityId is still 3301, so the untouched region was kept.
        assertEquals("李小四", mine.get(1).consignee);
        assertEquals("3301", mine.get(1).cityId);
        waitFor(() -> "李小四".equals(text(row(select, R.id.shop_select_adress_recyclerview, 1), R.id.shop_address_list_item_name)));

        row(select, R.id.shop_select_adress_recyclerview, 1).findViewById(R.id.shop_address_list_item_edit).performClick();
        edit = startNext(select);
        // Delete asks for confirmation in a dialog, and the address is removed only after its
        // confirm text is clicked.
        clickText(edit.getWindow().getDecorView(), "删除");
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        waitFor(() -> "收货地址删除成功".equals(toast()));
        assertEquals(1, mine.size());
        waitFor(() -> count(select, R.id.shop_select_adress_recyclerview) == 1);
    }

    @Test
    public void exchangeHistoryShowsStatusAndShippingCopiesTheNumberAndPages() {
        loginDemo();
        Store.User me = backend.store().user(DEMO_MOBILE);
        // i % 7 cycles through the seven codes, so any seven consecutive orders cover all of them.
        // For example, order 19 gets codes[5] and order 13 gets codes[6].
        String[] codes = {"0", "100", "200", "300", "700", "800", "900"};
        for (int i = 0; i < 20; i++) {
            Store.ShopOrder o = new Store.ShopOrder();
            o.orderCode = "JF" + i; o.status = codes[i % 7]; o.goodsName = "商品" + i;
            me.shopOrders.add(o);
        }
        ContentActivity history = screen(ContentActivity.INTEGRAL_SHOP_GOODS_HISTORY);
        // Waits for the first page, which holds at least the 20 orders added above.
        waitFor(() -> count(history, R.id.shop_goods_history_recyclerview) >= 20);
        // Newest first: orders 19 down to 13 carry the seven status codes.
        String[] shown = {"交易成功", "待评价", "已发货", "待发货", "待付款", "交易关闭", "售后"};
        for (int i = 0; i < 7; i++) {
            assertEquals(shown[i], text(row(history, R.id.shop_goods_history_recyclerview, i), R.id.shop_history_goods_status));
        }
        // Row 3 has its shipping block hidden.
        assertEquals(View.GONE, row(history, R.id.shop_goods_history_recyclerview, 3).findViewById(R.id.shop_history_order_method_layout).getVisibility());

        row(history, R.id.shop_goods_history_recyclerview, 20); // the footer asks for the next page
        // The second page adds one more row, bringing the count to 21. That row is an order
        // already on the backend, not one of those added above.
        waitFor(() -> count(history, R.id.shop_goods_history_recyclerview) == 21);
        View shipped = row(history, R.id.shop_goods_history_recyclerview, 20);
        assertEquals("已发货", text(shipped, R.id.shop_history_goods_status));
        assertEquals("订单号:JF2024011500001", text(shipped, R.id.shop_history_goods_orderCode));
        assertEquals("车载香薰", text(shipped, R.id.shop_history_goods_name));
        assertEquals("王小明    13800138000", text(shipped, R.id.shop_history_address_user_name));
        assertEquals("浙江省杭州市西湖区  文三路 100 号 2 幢 301 室", text(shipped, R.id.shop_history_address_info));
        assertEquals("顺丰速运", text(shipped, R.id.shop_history_order_method));
        assertEquals("快递单号: SF1234567890123", text(shipped, R.id.shop_history_order_method_code));
        // Copying shows a toast and puts the bare tracking number, without its label, on the
        // system clipboard.
        shipped.findViewById(R.id.shop_history_order_method_code_copy).performClick();
        assertEquals("复制快递单号成功", toast());
        ClipboardManager cm = (ClipboardManager) history.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("SF1234567890123", cm.getPrimaryClip().getItemAt(0).getText().toString());
        // The count is still 21 after more pumping, so nothing asked for a further page.
        pump();
        assertEquals(21, count(history, R.id.shop_goods_history_recyclerview));
    }

    @Test
    public void pointsDetailShowsSignedColouredEntriesAndPages() {
        loginDemo();
        Store.User me = backend.store().user(DEMO_MOBILE);
        for (int i = 0; i < 20; i++) {
            Store.PointsEntry e = new Store.PointsEntry();
            // Each added entry is worth 1 point, and entry i is timed i + 1 minutes before the
            // store's clock, so the entries span 1 to 20 minutes back.
            e.memo = "任务" + i; e.amount = 1; e.time = backend.store().now() - 60000L * (i + 1);
            me.pointsEntries.add(e);
        }
        ContentActivity detail = screen(ContentActivity.INTEGRAL_SHOP_JIFEN_INFO);
        // The first page holds 20 rows, and row 0 is the daily login reward rather than an added
        // entry.
        waitFor(() -> count(detail, R.id.shop_jifen_recyclerview) == 20);
        View login = row(detail, R.id.shop_jifen_recyclerview, 0);
        assertEquals("每日登录奖励", text(login, R.id.shop_jifen_title));
        // The time is shown as a full yyyy-MM-dd HH:mm:ss timestamp.
        assertTrue(text(login, R.id.shop_jifen_info).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("+5", text(login, R.id.shop_jifen_number));
        // Gains are shown with a plus sign in black, and spendings with a minus sign in red.
        int black = detail.getColor(R.color.black_color_33), red = detail.getColor(R.color.red_color_E5);
        assertEquals(black, ((TextView) login.findViewById(R.id.shop_jifen_number)).getCurrentTextColor());

        row(detail, R.id.shop_jifen_recyclerview, 20);
        // With the 20 added entries the list totals 26, so the second page brings 6 rows.
        waitFor(() -> count(detail, R.id.shop_jifen_recyclerview) == 26);
        View exchange = row(detail, R.id.shop_jifen_recyclerview, 21);
        assertEquals("兑换车载香薰", text(exchange, R.id.shop_jifen_title));
        assertEquals("-150", text(exchange, R.id.shop_jifen_number));
        assertEquals(red, ((TextView) exchange.findViewById(R.id.shop_jifen_number)).getCurrentTextColor());
        // Row 25, the last one, is again a gain and shown in black.
        assertEquals(black, ((TextView) row(detail, R.id.shop_jifen_recyclerview, 25).findViewById(R.id.shop_jifen_number)).getCurrentTextColor());
    }

    @Test
    public void pointsDetailAndHistoryGetOverFailedLoads() {
        // The last argument is the row count once every page has loaded: 26 for points detail and
        // 21 for history, the same totals as the two tests above.
        getsOverFailedLoads(ContentActivity.INTEGRAL_SHOP_JIFEN_INFO, R.id.shop_jifen_recyclerview, "/zalsalix/capi/shoporder/integral/page/list", () -> {
            for (int i = 0; i < 20; i++) {
                Store.PointsEntry e = new Store.PointsEntry();
                e.memo = "任务" + i; e.amount = 1; e.time = backend.store().now() - 60000L * (i + 1);
                backend.store().user(DEMO_MOBILE).pointsEntries.add(e);
            }
        }, 26);
        getsOverFailedLoads(ContentActivity.INTEGRAL_SHOP_GOODS_HISTORY, R.id.shop_goods_history_recyclerview, "/zalsalix/capi/shoporder/integral/order/list", () -> {
            for (int i = 0; i < 20; i++) {
                Store.ShopOrder o = new Store.ShopOrder();
                o.orderCode = "JF" + i; o.status = "200"; o.goodsName = "商品" + i;
                backend.store().user(DEMO_MOBILE).shopOrders.add(o);
            }
        }, 21);
    }

    /**
     * A first load that fails shows the error view, whose button loads again; a failed pull-to-refresh
     * keeps the rows; a failed next page is asked for again when the footer next shows.
     */
    private void getsOverFailedLoads(int screenId, int listId, String path, Runnable twentyMore, int all) {
        loginDemo();
        twentyMore.run();
        // Breaking the path before the screen opens makes its first page request fail.
        backend.breakPath(path);
        ContentActivity a = screen(screenId);
        quiet();
        assertTrue(a.findViewById(R.id.btn_error).isShown());

        backend.restore(path);
        click(a, R.id.btn_error);
        // The adapter is checked first because count fails on a list that has no adapter yet.
        waitFor(() -> list(a, listId).getAdapter() != null && count(a, listId) == 20);

        backend.breakPath(path);
        // A pull-to-refresh with the path broken must end with the indicator off and the old rows
        // still shown.
        SwipeRefreshLayout pull = pull(a.findViewById(listId));
        quiet();
        assertFalse(pull.isRefreshing());
        assertTrue(list(a, listId).isShown());
        row(a, listId, 20); // the footer asks for the next page
        quiet();
        // Still 20 rows: the failed page added nothing.
        assertEquals(20, count(a, listId));

        backend.restore(path);
        // Showing rows 0, 10 and 20 brings the footer back into view, which must ask again for the
        // page that failed.
        for (int i : new int[] {0, 10, 20}) row(a, listId, i); // up and down to the footer again
        waitFor(() -> count(a, listId) == all);
    }
}
