/*
 * Drives the screens reached from the main screen as the demo user: orders, repayments, messages,
 * letters and comments, against the test backend. main holds the single main screen of a test; tap
 * logs in and launches it on first use, and open and next follow the screen each click starts.
 * Tests shape the demo user's store data, then check rows, detail fields, downloaded PDF files and
 * dialogs. Several hold, break or null out backend paths to show that late answers to closed
 * screens are dropped and that failed pulls keep rows.
 */
package com.zalsalix.flcs.capp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.material.tabs.TabLayout;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.zalsalix.flcs.capp.app.activity.ContentActivity;
import com.zalsalix.flcs.capp.app.activity.PayBackPlanActivity;
import com.zalsalix.flcs.capp.app.activity.WebViewMapActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import backend.Store;

public class OrdersTest extends AppTestBase {

    /**
     * Null until the first tap; shared by every open and tap in one test, so login and launch
     * happen once.
     */
    private MainActivity main;

    private static Store.User demo() {
        return backend.store().user(DEMO_MOBILE);
    }

    /** Logs in, starts the main screen and taps a view of it; returns the screen that opens. */
    private ContentActivity open(int viewId) {
        tap(viewId);
        return next(main);
    }

    /** Logs in and starts the main screen the first time, then taps a view of it. */
    private void tap(int viewId) {
        if (main == null) {
            loginDemo();
            main = launch(MainActivity.class, new Intent());
            settle();
        }
        main.findViewById(viewId).performClick();
    }

    private static ContentActivity next(Activity from) {
        ContentActivity a = follow(from, ContentActivity.class);
        settle();
        return a;
    }

    private static boolean shown(Activity a, int id) {
        // Uses isShown, so a view counts as hidden when any ancestor is.
        return a.findViewById(id).isShown();
    }

    private static void flingRight(Activity a) {
        // One gesture of 20 ms along y=300: down at x=20, a move to 150 after 10 ms, and up at 300
        // after 20 ms. That is a fast 280-pixel swipe to the right, sent through the activity's
        // touch dispatch.
        long t = SystemClock.uptimeMillis();
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 300, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 150, 300, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 300, 300, 0));
    }

    private static byte[] served(String path) throws Exception {
        // Fetches a path straight from the backend and returns the whole body, for comparison with
        // the file the app downloaded.
        try (InputStream in = new URL(backend.baseUrl() + path).openStream()) {
            return in.readAllBytes();
        }
    }

    private static Object field(Object o, String name) {
        try {
            // getDeclaredField only searches the object's own class, not superclasses. A missing
            // field fails the test as an AssertionError.
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The file PDFView was given: held until it is sized, then by its decoding task (pdfium cannot load here). */
    private static File fileOf(PDFView v) {
        // Before the view is sized, the document waits in the configurator's documentSource;
        // afterwards the decoding task holds it as docSource. The result is null while neither
        // exists.
        Object waiting = field(v, "waitingDocumentConfigurator"), task = field(v, "decodingAsyncTask");
        Object source = waiting != null ? field(waiting, "documentSource") : task != null ? field(task, "docSource") : null;
        return source == null ? null : (File) field(source, "file");
    }

    /** Waits for the PDF screen to hand a file to PDFView and returns its bytes. */
    private static byte[] pdfShown(ContentActivity pdf, String name) throws Exception {
        PDFView view = pdf.findViewById(R.id.pdfView);
        waitFor(() -> fileOf(view) != null);
        // The file must sit in the app's files directory under the given name, which shows the
        // download went there.
        assertEquals(new File(pdf.getFilesDir(), name), fileOf(view));
        return Files.readAllBytes(fileOf(view).toPath());
    }

    /**
     * Prefix of the order and repayment API paths that the tests hold, release, break or null out.
     */
    private static final String API = "/zalsalix/auth/api/";

    @Test
    public void ordersListTheirTermsAndOpenTheirDetail() {
        // Order 2003 with status 9999 is appended to the demo user's orders and shows as the third
        // row.
        Store.LeaseOrder delivered = new Store.LeaseOrder();
        delivered.id = "2003"; delivered.status = "9999"; delivered.carShowName = "比亚迪 汉EV";
        demo().orders.add(delivered);
        ContentActivity orders = open(R.id.layout_order);
        assertEquals("我的订单", text(orders, R.id.tvTitle));
        RecyclerView rv = list(orders);
        View first = row(rv, 0);
        assertEquals("可提车", text(first, R.id.order_car_status));
        assertEquals("大众 朗逸 2023款 1.5L 自动舒适版", text(first, R.id.order_car_name));
        assertEquals("0.00元", text(first, R.id.order_car_first_money));
        assertEquals("3000.00元", text(first, R.id.order_car_margin_total));
        assertEquals("1500.00元", text(first, R.id.order_car_service_total));
        assertEquals("T202401150001", text(first, R.id.order_car_order_number));
        assertEquals("HT202401150001", text(first, R.id.order_car_contract_number));
        assertEquals("备车中", text(row(rv, 1), R.id.order_car_status));
        assertEquals("已提车", text(row(rv, 2), R.id.order_car_status));

        row(rv, 0).performClick();
        ContentActivity detail = next(orders);
        // The detail's phone, store and delivery-slip parts come in separately, so all three are
        // awaited before any field is read.
        waitFor(() -> !text(detail, R.id.car_detail_user_phone).isEmpty() && !text(detail, R.id.car_detail_store).isEmpty()
                && shown(detail, R.id.layout_car_detail_supply_code));
        assertEquals("订单详情", text(detail, R.id.tvTitle));
        assertEquals("可提车", text(detail, R.id.car_detail_status));
        assertEquals("保证金:  3000元", text(detail, R.id.car_detail_margin_total));
        assertEquals("服务费:  1500元", text(detail, R.id.car_detail_margin_pay));
        assertEquals("36期", text(detail, R.id.car_detail_plan_amount_limit));
        assertEquals("杭州西湖旗舰店", text(detail, R.id.car_detail_store));
        assertEquals("浙江省杭州市西湖区文三路 398 号", text(detail, R.id.car_detail_position));
        assertEquals("王小明", text(detail, R.id.car_detail_user_name));
        assertEquals(DEMO_MOBILE, text(detail, R.id.car_detail_user_phone));
        // Only the date-time pattern is checked here, not a value.
        assertTrue(text(detail, R.id.car_detail_createtime).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertTrue(shown(detail, R.id.car_detail_paytime_layout));
        assertEquals("JC202401200001", text(detail, R.id.car_detail_supply_code_txt));
        detail.findViewById(R.id.car_detail_map).performClick();
        Intent map = shadowOf(detail).getNextStartedActivity();
        assertEquals(WebViewMapActivity.class.getName(), map.getComponent().getClassName());
        // The map link carries the store's coordinates and name inside the started intent's URL.
        assertTrue(map.getStringExtra("key_url"), map.getStringExtra("key_url").contains("location=30.2842,120.1355&title=杭州西湖旗舰店"));

        // An order not paid yet, without delivery slip and (here) without contract.
        demo().orders.get(1).contract = false;
        row(rv, 1).performClick();
        ContentActivity other = next(orders);
        waitFor(() -> !text(other, R.id.car_detail_createtime).isEmpty());
        assertFalse(shown(other, R.id.car_detail_paytime_layout));
        assertFalse(shown(other, R.id.layout_car_detail_supply_code));
        other.findViewById(R.id.car_detail_contract_template_address).performClick();
        assertEquals("合同不存在呦!", toast());
    }

    @Test
    public void contractAndDeliverySlipReachThePdfViewAndAreKept() throws Exception {
        ContentActivity orders = open(R.id.layout_order);
        row(list(orders), 0).performClick();
        ContentActivity detail = next(orders);
        waitFor(() -> shown(detail, R.id.layout_car_detail_supply_code));

        detail.findViewById(R.id.car_detail_contract_template_address).performClick();
        ContentActivity pdf = next(detail);
        assertEquals("融资租赁合同书", text(pdf, R.id.tvTitle));
        // The contract is downloaded into the files directory as contract-2001.pdf and must equal
        // the backend's bytes.
        byte[] contract = pdfShown(pdf, "contract-2001.pdf");
        assertArrayEquals(served("/files/pdf/contract-2001.pdf"), contract);
        // A right fling keeps the PDF open; on other screens it closes them.
        flingRight(pdf);
        assertFalse(pdf.isFinishing());
        // orders is still open under the detail, and being another screen, the fling must finish
        // it.
        flingRight(orders);
        assertTrue(orders.isFinishing());

        // The second open uses the file already downloaded, though the backend's copy changed since.
        demo().orders.get(0).tbContractNo = "HT-CHANGED";
        assertFalse(Arrays.equals(contract, served("/files/pdf/contract-2001.pdf")));
        detail.findViewById(R.id.car_detail_contract_template_address).performClick();
        assertArrayEquals(contract, pdfShown(next(detail), "contract-2001.pdf"));

        detail.findViewById(R.id.car_detail_supply_code_bt).performClick();
        ContentActivity slip = next(detail);
        assertEquals("交车确认单", text(slip, R.id.tvTitle));
        // The delivery slip is downloaded the same way, as supply-2001.pdf.
        assertArrayEquals(served("/files/pdf/supply-2001.pdf"), pdfShown(slip, "supply-2001.pdf"));
    }

    @Test
    public void repaymentsShowTermsAndOverdueTermsCallAndOpenThePlan() {
        // State 2 on the first five terms of order 1 marks them overdue, so its row lists them.
        // Order 0's row shows current term 4 with term 3 overdue.
        List<Store.Term> plan = demo().orders.get(1).plan;
        for (int i = 0; i < 5; i++) plan.get(i).state = "2";
        ContentActivity pay = open(R.id.layout_order_pay);
        assertEquals("我的还款", text(pay, R.id.tvTitle));
        RecyclerView rv = list(pay);
        View first = row(rv, 0);
        assertEquals("第4期应还金额", text(first, R.id.pay_back_current_term));
        assertEquals("2380.00元", text(first, R.id.pay_back_current_amount));
        assertEquals("还款日：" + demo().orders.get(0).plan.get(3).date, text(first, R.id.pay_back_current_date));
        assertEquals("未还", text(first, R.id.pay_back_current_status));
        ViewGroup overdue = first.findViewById(R.id.layout_pay_back_overdue);
        // A single overdue term needs neither a total row nor a more button.
        assertEquals(1, overdue.getChildCount());
        assertEquals("第3期  (逾期)  应还金额", text(overdue.getChildAt(0), R.id.overdue_item_term));
        assertEquals("2380.00元", text(overdue.getChildAt(0), R.id.overdue_item_amount));
        assertFalse(first.findViewById(R.id.layout_pay_back_more).isShown());

        View second = row(rv, 1);
        assertEquals("第6期应还金额", text(second, R.id.pay_back_current_term));
        ViewGroup overdue2 = second.findViewById(R.id.layout_pay_back_overdue);
        // Collapsed, order 1's row holds a total row and three overdue terms, with the fourth
        // child reading term 3. Expanded, it holds the total and all five terms (6 children), and
        // collapsing returns it to four.
        assertEquals(4, overdue2.getChildCount());
        assertEquals("逾期应还总额", text(overdue2.getChildAt(0), R.id.overdue_item_term));
        assertEquals("13400.00元", text(overdue2.getChildAt(0), R.id.overdue_item_amount));
        assertEquals("3期  (逾期)", text(overdue2.getChildAt(3), R.id.overdue_item_term));
        second.findViewById(R.id.layout_pay_back_more).performClick();
        assertEquals("收起", text(second, R.id.more_txt));
        assertEquals(6, overdue2.getChildCount());
        second.findViewById(R.id.layout_pay_back_more).performClick();
        assertEquals("查看更多", text(second, R.id.more_txt));
        assertEquals(4, overdue2.getChildCount());

        // Calling the hotline asks first, then needs the CALL_PHONE grant.
        first.findViewById(R.id.pay_back_phone).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals("请开启拨打电话的权限！", toast());
        // The settings page started after the refusal is taken off the queue, so the next read
        // gets the call intent.
        shadowOf(pay).getNextStartedActivity();   // the settings page it opens
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        first.findViewById(R.id.pay_back_phone).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        Intent call = shadowOf(pay).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-000-0000", call.getDataString());

        first.findViewById(R.id.pay_back_plan).performClick();
        // The plan screen receives the order id in the PayBackID extra.
        assertEquals("2001", follow(pay, PayBackPlanActivity.class).getIntent().getStringExtra("PayBackID"));
    }

    @Test
    public void repaymentPlanOpensAtTheCurrentTermsTab() {
        // On order 0's plan, terms 1–12 are paid (state 1) and term 13 is overdue (state 2). The
        // 36 terms split into three tabs of twelve, and the screen must open on 13-24, pager item
        // 1. Paid rows are grey and the overdue row is red.
        List<Store.Term> plan = demo().orders.get(0).plan;
        for (int i = 0; i < 12; i++) plan.get(i).state = "1";
        plan.get(12).state = "2";
        ContentActivity pay = open(R.id.layout_order_pay);
        row(list(pay), 0).findViewById(R.id.pay_back_plan).performClick();
        PayBackPlanActivity planScreen = follow(pay, PayBackPlanActivity.class);
        TabLayout tabs = planScreen.findViewById(R.id.tabLayout);
        waitFor(() -> tabs.getTabCount() == 3);
        assertEquals("13-24", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
        ViewPager pager = planScreen.findViewById(R.id.plan_show_viewPager);
        assertEquals(1, pager.getCurrentItem());
        int grey = planScreen.getColor(R.color.black_color_AE), red = planScreen.getColor(R.color.red_color_E5);
        View page1 = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
        View page0 = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
        RecyclerView rv1 = list(page1);
        TextView overdue = row(rv1, 0).findViewById(R.id.plan_show_term);
        assertEquals("13期 (逾期)", overdue.getText().toString());
        assertEquals(red, overdue.getCurrentTextColor());
        assertEquals("14期", text(row(rv1, 1), R.id.plan_show_term));
        assertEquals(plan.get(13).date, text(row(rv1, 1), R.id.plan_show_date));
        assertEquals("2380.00", text(row(rv1, 1), R.id.plan_show_money));
        assertEquals(12, rv1.getAdapter().getItemCount());
        TextView paid = row(list(page0), 0).findViewById(R.id.plan_show_term);
        assertEquals("1期 (已还)", paid.getText().toString());
        assertEquals(grey, paid.getCurrentTextColor());
        // The amount arrives separately. 57120.00 equals the 24 unpaid terms, 13 to 36, at 2380.00
        // each.
        waitFor(() -> !text(page1, R.id.pay_back_plan_amount).isEmpty());
        assertEquals("57120.00", text(page1, R.id.pay_back_plan_amount));
    }

    @Test
    public void repaymentDetailListsTheRepayments() {
        open(R.id.layout_order_pay);
        // MGo.goPayBackDetail starts from the main screen; its list shows the same current term as
        // the repayments screen.
        MGo.goPayBackDetail(main);
        ContentActivity detail = next(main);
        assertEquals("还款计划", text(detail, R.id.tvTitle));
        assertEquals("第4期应还金额", text(row(list(detail), 0), R.id.pay_back_current_term));
    }

    @Test
    public void messagesPageEditAndDelete() {
        List<Store.Message> messages = demo().messages;
        // Twenty old messages, ids "70" to "719", dated 100 to 119 days back at 86,400,000 ms a
        // day, sort after the store's own messages and reach past the first page.
        for (int i = 0; i < 20; i++) {
            Store.Message m = new Store.Message();
            m.id = "7" + i; m.messageType = "notify-audit"; m.messageInfo = "old " + i;
            m.createTime = System.currentTimeMillis() - (100L + i) * 86_400_000L;
            messages.add(m);
        }
        ContentActivity list = open(R.id.img_message_layout);
        assertEquals("我的消息", text(list, R.id.tvTitle));
        RecyclerView rv = list(list);
        View first = row(rv, 0);
        assertEquals("可提车", text(first, R.id.message_car_status));
        assertEquals(new SimpleDateFormat("yyyy.MM.dd").format(new Date(messages.get(0).createTime)),
                text(first, R.id.message_time));
        assertEquals(messages.get(0).messageInfo, text(first, R.id.message_content));
        assertEquals("逾期提醒", text(row(rv, 1), R.id.message_car_status));
        // The end of the first page of 20 loads the next one.
        row(rv, 20);
        // After the next page, the adapter count runs one above the store's message count, as the
        // 24 rows for 23 messages below also show. Row 24 holds the oldest message, old 19.
        waitFor(() -> rv.getAdapter().getItemCount() == 26);
        assertEquals("old 19", text(row(rv, 24), R.id.message_content));

        list.findViewById(R.id.txt_action_right).performClick();
        assertEquals("完成", text(list, R.id.txt_action_right));
        assertTrue(shown(list, R.id.layout_message_edit));
        View delete = list.findViewById(R.id.message_edit_detele);
        // Delete stays unclickable until at least one row is picked in edit mode.
        assertFalse(delete.isClickable());
        row(rv, 0).performClick();
        row(rv, 1).performClick();
        assertTrue(delete.isClickable());
        // Deleting the first two rows removes messages 601 and 602 from the store and leaves edit
        // mode.
        delete.performClick();
        waitFor(() -> rv.getAdapter().getItemCount() == 24);
        assertEquals(23, messages.size());
        assertFalse(messages.stream().anyMatch(m -> m.id.equals("601") || m.id.equals("602")));
        assertEquals("编辑", text(list, R.id.txt_action_right));
        assertFalse(shown(list, R.id.layout_message_edit));

        list.findViewById(R.id.txt_action_right).performClick();
        // Check-all followed by delete empties the store; the edit action is then hidden and the
        // empty view shows.
        list.findViewById(R.id.message_edit_checkbox).performClick();
        delete.performClick();
        waitFor(() -> messages.isEmpty());
        waitFor(() -> !shown(list, R.id.layout_text_right));
        assertTrue(((EasyRecyclerView) list.findViewById(R.id.easyRecyclerView)).getEmptyView().isShown());

        // The home and select tabs' message icons open the same list.
        for (int icon : new int[]{R.id.fragment_home_message, R.id.fragment_select_message}) {
            // Leftover started intents are drained so that the assertion reads the intent from
            // this click.
            while (shadowOf(main).getNextStartedActivity() != null) { }
            main.findViewById(icon).performClick();
            settle();   // ButterKnife takes a click only after the previous one's post ran
            assertEquals(ContentActivity.MESSAGE_FRAGMENT, shadowOf(main).getNextStartedActivity().getIntExtra("key_fragment", 0));
        }
    }

    @Test
    public void letterTrailAndOrderCommentsShowTheirEmptyState() {
        // Neither screen has rows for the demo user, so each shows its own empty text.
        ContentActivity letters = open(R.id.layout_letter_trial);
        assertEquals("车函记录", text(letters, R.id.tvTitle));
        assertEquals("暂无车函记录", text(letters, R.id.tvEmpty));
        assertTrue(shown(letters, R.id.tvEmpty));
        // A pull has nothing to fetch: the spinner stops.
        assertFalse(pull(letters.getWindow().getDecorView()).isRefreshing());
        ContentActivity comments = open(R.id.layout_order_comment);
        assertEquals("订单评论", text(comments, R.id.tvTitle));
        assertEquals("暂无评论", text(comments, R.id.tvEmpty));
        assertTrue(shown(comments, R.id.tvEmpty));
        assertFalse(pull(comments.getWindow().getDecorView()).isRefreshing());
    }

    @Test
    public void ordersDropALateReplyAndShowTheirRowsAfterAFailedRefresh() {
        // The trade list is held while an orders screen opens and closes, then released for that
        // closed screen to ignore. A second orders screen shows row 0; with the path broken, its
        // pull must stop the spinner and keep the list shown.
        String trades = API + "bsw/shop/trade/list";
        backend.hold(trades);
        tap(R.id.layout_order);
        close(startNext(main));
        backend.release(trades);
        quiet();

        ContentActivity orders = open(R.id.layout_order);
        row(list(orders), 0);
        backend.breakPath(trades);
        SwipeRefreshLayout pulled = pull(orders.getWindow().getDecorView());
        quiet();
        assertFalse(pulled.isRefreshing());
        assertTrue(list(orders).isShown());
    }

    @Test
    public void orderDetailTakesEmptyAndLateRepliesAndAStoreWithoutMapPoint() throws Exception {
        String detail = API + "bsw/shop/trade/detail/";
        // Null answers for the channel and customer parts leave the store name empty while the
        // rest of the detail still loads.
        backend.answerNull(detail + "channel");
        backend.answerNull(detail + "customer");
        ContentActivity orders = open(R.id.layout_order);
        row(list(orders), 0).performClick();
        ContentActivity empty = next(orders);
        waitFor(() -> !text(empty, R.id.car_detail_createtime).isEmpty());
        quiet();
        assertEquals("", text(empty, R.id.car_detail_store));
        backend.restore(detail + "channel");
        backend.restore(detail + "customer");

        // Plain coordinates without the pair the map link takes.
        backend.store().channel("501").bdLat = "";
        row(list(orders), 0).performClick();
        ContentActivity noMap = next(orders);
        waitFor(() -> !text(noMap, R.id.car_detail_store).isEmpty());
        noMap.findViewById(R.id.car_detail_map).performClick();
        assertEquals("地址不存在呦!", toast());

        String[] parts = {"channel", "customer", "car"};
        // All three detail parts are held while the detail screen closes, then released to the
        // closed screen.
        for (String p : parts) backend.hold(detail + p);
        row(list(orders), 0).performClick();
        close(startNext(orders));
        for (String p : parts) backend.release(detail + p);
        quiet();
    }

    @Test
    public void repaymentsTakeEmptyAndLateRepliesAndShowTheirRowsAfterAFailedRefresh() throws Exception {
        // The repayment list is held while both the repayments and the repayment detail screens
        // open and close, then released. A null answer shows the detail screen's empty view. With
        // rows shown on both screens, a broken path must then stop each pull's spinner and keep
        // the list.
        String repays = API + "bsw/repay/list";
        backend.hold(repays);
        tap(R.id.layout_order_pay);
        close(startNext(main));
        MGo.goPayBackDetail(main);
        close(startNext(main));
        backend.release(repays);
        quiet();

        backend.answerNull(repays);
        MGo.goPayBackDetail(main);
        ContentActivity none = next(main);
        quiet();
        assertTrue(((EasyRecyclerView) none.findViewById(R.id.easyRecyclerView)).getEmptyView().isShown());
        backend.restore(repays);

        ContentActivity pay = open(R.id.layout_order_pay);
        MGo.goPayBackDetail(main);
        ContentActivity detail = next(main);
        row(list(pay), 0);
        row(list(detail), 0);
        backend.breakPath(repays);
        for (ContentActivity a : new ContentActivity[]{pay, detail}) {
            SwipeRefreshLayout pulled = pull(a.getWindow().getDecorView());
            quiet();
            assertFalse(pulled.isRefreshing());
            assertTrue(list(a).isShown());
        }
    }

    @Test
    public void repaymentPlanTakesEmptyFailedAndLateReplies() throws Exception {
        ContentActivity pay = open(R.id.layout_order_pay);
        String info = API + "ba/shop/repay/detail/info", left = API + "ba/shop/repay/detail/left";
        // The plan screen's info and left requests are held across a resume and close, then
        // released to the closed screen.
        PayBackPlanActivity late = openPlan(pay);
        backend.hold(info);
        backend.hold(left);
        resume(late);
        close(late);
        backend.release(info);
        backend.release(left);
        quiet();

        PayBackPlanActivity planScreen = openPlan(pay);
        ViewPager pager = planScreen.findViewById(R.id.plan_show_viewPager);
        // The page is the view of the current pager item's fragment, the view the pulls are sent
        // to.
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
        // A null info answer shows the page's empty view; a failed pull after that must stop the
        // spinner with the list shown.
        backend.answerNull(info);
        SwipeRefreshLayout pulled = pull(page);
        quiet();
        assertFalse(pulled.isRefreshing());
        assertTrue(((EasyRecyclerView) page.findViewById(R.id.easyRecyclerView)).getEmptyView().isShown());

        backend.breakPath(info);
        pull(page);
        quiet();
        assertFalse(pulled.isRefreshing());
        assertTrue(list(page).isShown());
    }

    /** Opens the plan of the first repayment row, once its tabs are built and their pages loaded. */
    private static PayBackPlanActivity openPlan(ContentActivity pay) {
        row(list(pay), 0).findViewById(R.id.pay_back_plan).performClick();
        PayBackPlanActivity plan = startNext(pay);
        TabLayout tabs = plan.findViewById(R.id.tabLayout);
        waitFor(() -> tabs.getTabCount() == 3);
        quiet();
        return plan;
    }

    @Test
    public void messageRowsFollowCheckAllAndTapsOutsideEditingSelectNothing() {
        // Ten extra messages make row 14 exist.
        for (int i = 0; i < 10; i++) {
            Store.Message m = new Store.Message();
            m.id = "7" + i; m.messageType = "notify-audit"; m.messageInfo = "old " + i;
            m.createTime = System.currentTimeMillis() - (100L + i) * 86_400_000L;
            demo().messages.add(m);
        }
        ContentActivity list = open(R.id.img_message_layout);
        RecyclerView rv = list(list);
        View edit = list.findViewById(R.id.txt_action_right), delete = list.findViewById(R.id.message_edit_detele);
        row(rv, 0);
        // Entering and leaving edit mode, then tapping a row, must pick nothing, so delete stays
        // unclickable.
        click(edit);
        click(edit);
        row(rv, 0).performClick();
        assertFalse(delete.isClickable());

        // Two rows picked by hand, then check all and one row unpicked: the rest show checked, also when scrolled back.
        click(edit);
        row(rv, 0).performClick();
        row(rv, 1).performClick();
        // Row 14 is reached before check-all so that it can be unpicked afterwards.
        row(rv, 14);
        click(list.findViewById(R.id.message_edit_checkbox));
        row(rv, 14).performClick();
        // Rows 0 and 1, picked by hand before check-all, must read back as checked.
        assertTrue(((CheckBox) row(rv, 0).findViewById(R.id.message_is_check)).isChecked());
        assertTrue(((CheckBox) row(rv, 1).findViewById(R.id.message_is_check)).isChecked());
    }

    @Test
    public void contractThatFailsToDownloadSaysSoAndOneThatComesLateIsDropped() {
        // A broken contract download leaves no loading dialog showing and one dialog saying the
        // download failed. The delivery slip is held while its screen closes and then released, so
        // the late file must be dropped.
        ContentActivity orders = open(R.id.layout_order);
        row(list(orders), 0).performClick();
        ContentActivity detail = next(orders);
        waitFor(() -> shown(detail, R.id.layout_car_detail_supply_code));

        backend.breakPath("/files/pdf/contract-2001.pdf");
        detail.findViewById(R.id.car_detail_contract_template_address).performClick();
        next(detail);
        quiet();
        List<Dialog> showing = ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).collect(Collectors.toList());
        assertTrue(showing.stream().noneMatch(d -> find(d.getWindow().getDecorView(), "加载中…") != null));
        assertTrue(showing.stream().anyMatch(d -> find(d.getWindow().getDecorView(), "下载失败") != null));

        backend.hold("/files/pdf/supply-2001.pdf");
        detail.findViewById(R.id.car_detail_supply_code_bt).performClick();
        close(startNext(detail));
        backend.release("/files/pdf/supply-2001.pdf");
        quiet();
    }
}
