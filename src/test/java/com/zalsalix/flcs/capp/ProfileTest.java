/*
 * Robolectric tests that drive the profile tab of the main screen and the screens it leads to:
 * edit profile, avatar upload, settings, bank cards and about. Each test checks the visible
 * widgets and also the fake backend's Store.User records, so a server-side effect is proved and
 * not only its toast. The helpers pass state along a fixed path: profileTab yields the tab's view,
 * open clicks a row and returns the started intent, and build or launch turns that intent into a
 * live screen. Screens hosted by ContentActivity are told apart only by their int extra
 * "key_fragment". The backend's hold, release, breakPath and answerNull calls set up slow, failing
 * or empty answers.
 */
package com.zalsalix.flcs.capp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogMenuItemView;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.yalantis.ucrop.UCrop;
import com.zalsalix.flcs.capp.app.activity.ContentActivity;
import com.zalsalix.flcs.capp.app.activity.WebViewActivity;
import com.zalsalix.flcs.capp.app.fragment.user.PofileFragment;
import com.zalsalix.flcs.capp.utils.ACache;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import backend.Store;

public class ProfileTest extends AppTestBase {

    /** The main screen on its profile tab ("我的"); returns the tab's view. */
    private static View profileTab(MainActivity main) {
        ((TabLayout) main.findViewById(R.id.home_tablayout)).getTabAt(2).select();
        // Lets the tab switch take effect before the fragment manager is searched, so the profile
        // fragment is attached when the loop looks for it.
        settle();
        // Returns the view of the first PofileFragment found; a missing fragment fails the test at
        // once instead of giving a null view.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PofileFragment) return f.getView();
        }
        throw new AssertionError("no profile tab");
    }

    /** Clicks a view and returns the intent of the screen it started. */
    private static Intent open(Activity a, View root, int id) {
        // Empties the queue of started intents so the one read below is the intent this click
        // started, not one left over from an earlier click.
        shadowOf(a).clearNextStartedActivities();
        shadowOf(Looper.getMainLooper()).idle();   // ButterKnife takes one click per looper turn
        root.findViewById(id).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        // Names the clicked view by its resource entry name, so a failure says which row started
        // nothing.
        assertNotNull("nothing started by " + a.getResources().getResourceEntryName(id), next);
        return next;
    }

    /** Types into the edit dialog shown last and confirms it. */
    private static void typeInDialog(String text) {
        ((EditText) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), x -> x instanceof EditText)).setText(text);
        // The dialog is confirmed by the text of its button, "确定", since it is found by text
        // rather than by id.
        clickText(ShadowDialog.getLatestDialog(), "确定");
    }

    /** From the logged-in profile tab to edit profile (layout_user). */
    private static ContentActivity editProfile(MainActivity main, View profileTab) {
        // The seeded nickname "小明" shows that the tab has loaded the logged-in profile; opening
        // edit profile any earlier would race that load.
        waitFor(() -> "小明".equals(text(profileTab, R.id.txt_nickname)));
        ContentActivity edit = build(open(main, profileTab, R.id.layout_user)).get();
        // Waits for the seeded birthday, which proves the edit screen has its own profile data
        // before the test reads or changes a field.
        waitFor(() -> "1990-05-20".equals(text(edit, R.id.txt_brathday)));
        return edit;
    }

    /** Opens the screen an intent names, kept in `opened` so that close() can destroy it. */
    private static <A extends Activity> ActivityController<A> build(Class<A> type, Intent i) {
        // setup() takes the activity through create, start and resume, so its first requests are
        // already sent on return.
        ActivityController<A> c = Robolectric.buildActivity(type, i).setup();
        opened.add(c);
        return c;
    }

    /**
     * Shorthand for screens hosted by ContentActivity.
     */
    private static ActivityController<ContentActivity> build(Intent i) {
        return build(ContentActivity.class, i);
    }

    private static Intent screenIntent(int fragmentId) {
        // ContentActivity chooses its screen from "key_fragment", so a test can open a screen
        // directly, without clicking through to it.
        return new Intent(RuntimeEnvironment.getApplication(), ContentActivity.class).putExtra("key_fragment", fragmentId);
    }

    /** Waits until only requests to these (held) paths are in flight. */
    private static void onlyInFlight(String... paths) {
        okhttp3.Dispatcher d = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        // Passes once nothing is queued and every running call has one of the given encoded paths,
        // so all other requests have finished and only the held ones are pending. For example,
        // with paths ("/app/member/profile"), one running call to that path and an empty queue
        // pass. With no paths at all it waits for an idle dispatcher.
        waitFor(() -> d.queuedCallsCount() == 0 && d.runningCalls().stream().allMatch(c -> Arrays.asList(paths).contains(c.request().url().encodedPath())));
    }

    private static int screenId(Intent i) {
        // Gives -1 when the intent lacks "key_fragment", so an intent for another activity fails
        // the numeric asserts.
        return i.getIntExtra("key_fragment", -1);
    }

    @Test
    public void profileTabShowsTheUserAndItsDotsAndEachEntryOpensItsScreen() {
        Store.User u = backend.store().user(DEMO_MOBILE);
        // The flag is set in the store before login, so the tab has one more dot to show and the
        // loop below can watch it clear.
        u.reviewDot = true;
        loginDemo();
        MainActivity main = launch(MainActivity.class, new Intent());
        View p = profileTab(main);
        waitFor(() -> "小明".equals(text(p, R.id.txt_nickname)));
        assertEquals("开车不喝酒", text(p, R.id.txt_sign));
        assertEquals(View.GONE, p.findViewById(R.id.txt_nologin).getVisibility());
        waitFor(() -> p.findViewById(R.id.message_red).getVisibility() == View.VISIBLE);
        assertEquals("1", text(p, R.id.order_red));
        // Each row holds the row to click, its dot, and the "key_fragment" of the screen it opens.
        // The loop checks that the dot shows, that the click opens that screen, and that the dot
        // then hides.
        int[][] dots = {{R.id.layout_order, R.id.order_red, 19}, {R.id.layout_order_pay, R.id.order_pay_red, 119},
                {R.id.layout_order_comment, R.id.order_comment_red, 118}, {R.id.img_message_layout, R.id.message_red, 7}};
        for (int[] d : dots) {
            assertEquals(View.VISIBLE, p.findViewById(d[1]).getVisibility());
            assertEquals(d[2], screenId(open(main, p, d[0])));
            waitFor(() -> p.findViewById(d[1]).getVisibility() == View.GONE);
        }
        // Opening each entry also clears its flag in the store: the order count drops to 0, the
        // two flags go false and every message is marked read.
        assertEquals(0, u.orderDot);
        assertFalse(u.repaymentDot || u.reviewDot);
        for (Store.Message m : u.messages) assertTrue(m.read);

        // Rows with no dot, each with the screen id it must open when logged in.
        int[][] screens = {{R.id.layout_coupon, 104}, {R.id.layout_user, 18}, {R.id.layout_letter_trial, 116}, {R.id.layout_setting, 8}};
        for (int[] s : screens) assertEquals(s[1], screenId(open(main, p, s[0])));
        String base = App.getBASE_URL();
        Object[][] web = {{R.id.layout_about, "/about_us/index#aboutus"}, {R.id.layout_collect, "/member/car_information_favorite/list#mecollect"},
                {R.id.layout_problem, "/member/issue/list#question"}, {R.id.layout_feedback, "/member/feedback/add#feedback"},
                {R.id.layout_appointment, "/member/booking/list"}};
        // Web rows open WebViewActivity with "key_url" built as the base URL plus the row's path,
        // for example layout_about gives base + "/about_us/index#aboutus".
        for (Object[] w : web) {
            Intent i = open(main, p, (Integer) w[0]);
            assertEquals(WebViewActivity.class.getName(), i.getComponent().getClassName());
            assertEquals(base + w[1], i.getStringExtra("key_url"));
        }
    }

    @Test
    public void profileTabSendsALoggedOutUserToLoginAndShowsPlaceholdersForAnUnsetProfile() {
        // No login happens before this launch, so the tab runs logged out.
        MainActivity out = launch(MainActivity.class, new Intent());
        View p = profileTab(out);
        assertEquals(View.VISIBLE, p.findViewById(R.id.txt_nologin).getVisibility());
        assertEquals(View.GONE, p.findViewById(R.id.txt_nickname).getVisibility());
        // Settings and edit profile both open screen 102 while logged out, where a logged-in user
        // gets 8 and 18; logging out in the settings test also leads to 102.
        assertEquals(102, screenId(open(out, p, R.id.layout_setting)));
        assertEquals(102, screenId(open(out, p, R.id.layout_user)));
        // About needs no login and still opens the web page.
        assertEquals(WebViewActivity.class.getName(), open(out, p, R.id.layout_about).getComponent().getClassName());

        Store.User u = backend.store().user(DEMO_MOBILE);
        // An empty nickname and a null signature each get their own placeholder text on the tab.
        u.nickname = "";
        u.signature = null;
        loginDemo();
        MainActivity main = launch(MainActivity.class, new Intent());
        View q = profileTab(main);
        waitFor(() -> "暂未设置昵称".equals(text(q, R.id.txt_nickname)));
        assertEquals("未设置个性签名", text(q, R.id.txt_sign));
    }

    @Test
    public void editProfileSavesNicknameSignatureGenderAndBirthdayAndTheProfileTabShowsThem() {
        loginDemo();
        // Built directly so the controller is kept; the pause and resume at the end make the tab
        // reload the changed profile.
        ActivityController<MainActivity> mainCtl = Robolectric.buildActivity(MainActivity.class).setup();
        View p = profileTab(mainCtl.get());
        ContentActivity edit = editProfile(mainCtl.get(), p);
        assertEquals("男", text(edit, R.id.txt_sex));
        Store.User u = backend.store().user(DEMO_MOBILE);

        click(edit, R.id.layout_nickname);
        EditText field = (EditText) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), x -> x instanceof EditText);
        // Masking with TYPE_MASK_CLASS compares only the input class and ignores variation and
        // flag bits.
        assertEquals(InputType.TYPE_CLASS_TEXT, field.getInputType() & InputType.TYPE_MASK_CLASS);   // a text keyboard
        typeInDialog("阿飞");
        waitFor(() -> "修改成功".equals(toast()));
        assertEquals("阿飞", u.nickname);
        assertEquals("阿飞", text(edit, R.id.txt_nickname));

        click(edit, R.id.layout_sign);
        typeInDialog("");   // an empty signature is not sent
        quiet();
        // The stored signature is still the seeded one, which shows the empty text was never sent.
        assertEquals("开车不喝酒", u.signature);
        // Clears earlier toasts so toast() reads only what the next step shows.
        ShadowToast.reset();
        click(edit, R.id.layout_sign);
        // This text is 31 characters (three runs of ten plus one), one over the limit, so it is
        // refused and the dialog stays open for a retry.
        typeInDialog("一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一");
        assertEquals("个性签名字数最多不能超多30个字哦", toast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The same dialog gets exactly 30 characters, which is accepted, so the limit includes 30.
        typeInDialog("一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十");
        waitFor(() -> "修改成功".equals(toast()));
        assertEquals(30, u.signature.length());

        ShadowToast.reset();
        click(edit, R.id.layout_sex);
        // Finds the checked menu item to show that the dialog preselects the current gender.
        View checked = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), x -> x instanceof QMUIDialogMenuItemView && ((QMUIDialogMenuItemView) x).isChecked());
        assertNotNull(find(checked, "男"));   // the preselected item
        clickText(ShadowDialog.getLatestDialog(), "女");
        waitFor(() -> "修改成功".equals(toast()));
        // Picking "女" is stored on the server as "FEMALE".
        assertEquals("FEMALE", u.gender);

        ShadowToast.reset();
        click(edit, R.id.layout_brathday);
        settle();
        DatePickerDialog picker = null;
        // The date picker is a fragment, found by scanning the manager; if more than one matches,
        // the last one is kept.
        for (Fragment f : edit.getSupportFragmentManager().getFragments()) if (f instanceof DatePickerDialog) picker = (DatePickerDialog) f;
        // The month is zero-based, so (1992, 7, 9) means 9 August and is saved as "1992-08-09".
        picker.onDayOfMonthSelected(1992, 7, 9);
        picker.getView().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        waitFor(() -> "修改成功".equals(toast()));
        assertEquals("1992-08-09", u.birth);
        assertEquals("1992-08-09", text(edit, R.id.txt_brathday));

        // Pause and resume make the main screen fetch the profile again, so the tab shows the
        // edited values.
        mainCtl.pause().resume();
        waitFor(() -> "阿飞".equals(text(p, R.id.txt_nickname)));
        assertEquals(u.signature, text(p, R.id.txt_sign));
    }

    /** Writes a small PNG, as the image a user picks or the crop screen saves. */
    private static Uri png(File file) throws Exception {
        // Creates the parent directories first, since the crop output folder may not exist yet;
        // the image is 64 by 64 pixels of black RGB.
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", file);
        return Uri.fromFile(file);
    }

    @Test
    public void avatarIsPickedCroppedUploadedAndShownOnTheProfileTab() throws Exception {
        loginDemo();
        ActivityController<MainActivity> mainCtl = Robolectric.buildActivity(MainActivity.class).setup();
        View p = profileTab(mainCtl.get());
        ContentActivity edit = editProfile(mainCtl.get(), p);
        // Tapped twice: the second request, made while the first is open, ends with no results and opens nothing.
        click(edit, R.id.layout_avar);
        // Clears the first tap's intents so the check below sees only what the second tap started.
        shadowOf(edit).clearNextStartedActivities();
        click(edit, R.id.layout_avar);
        assertNull(shadowOf(edit).getNextStartedActivity());
        // Camera and read storage granted but write storage denied: the permission editor opens, not the picker.
        ShadowActivity.PermissionsRequest ask = shadowOf(edit).getLastRequestedPermission();
        // 0 and -1 are PackageManager's PERMISSION_GRANTED and PERMISSION_DENIED, so the third
        // requested permission is reported as denied.
        shadowOf(edit.getApplication()).grantPermissions(ask.requestedPermissions[0], ask.requestedPermissions[1]);
        edit.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{0, 0, -1});
        assertEquals("miui.intent.action.APP_PERM_EDITOR", shadowOf(edit).getNextStartedActivity().getAction());
        // Only the permission editor was started, and no picker.
        assertNull(shadowOf(edit).getNextStartedActivity());
        // A further tap now starts the system picker for a result.
        click(edit, R.id.layout_avar);

        // The system picker answers with the image the user picked.
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri picked = png(new File(edit.getCacheDir(), "picked.png"));
        // Hands the picked image back to the activity as the picker's answer to that request.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        settle();

        // UCrop's screen can't run here: answer its request as it would, with the crop saved at its output Uri.
        Intent crop = shadowOf(edit).getNextStartedActivityForResult().intent;
        // The crop request takes the picked image as its input.
        assertEquals(picked, crop.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        // Writes a PNG at the output path named in the crop intent, where UCrop would save its
        // crop.
        Uri out = png(new File(UCrop.getOutput(crop).getPath()));
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out));
        waitFor(() -> "修改成功".equals(toast()));

        Store.User u = backend.store().user(DEMO_MOBILE);
        // The uploaded avatar gets a URL under the backend's "/files/", and fetching it proves the
        // image was stored there.
        assertTrue(u.avatar.startsWith(App.getBASE_URL() + "/files/"));
        byte[] served;
        try (InputStream in = new URL(u.avatar).openStream()) { served = in.readAllBytes(); }
        assertTrue(served.length > 0);
        mainCtl.pause().resume();
        // After the tab reloads, the saved avatar preference holds the new URL.
        waitFor(() -> u.avatar.equals(pref(Constants.AVATRA)));

        // Cropped again, and the page is left before the answers come: the avatar is still saved.
        String first = u.avatar;
        // Calls the fragment's result handler directly to start another upload, then closes the
        // screen before the answer arrives.
        edit.getSupportFragmentManager().findFragmentById(R.id.fragmentContent)
                .onActivityResult(UCrop.REQUEST_CROP, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out));
        close(edit);
        quiet();
        // The avatar changed even though the screen was gone when the answer came.
        assertNotEquals(first, u.avatar);
        // Once more, with the upload failing after the page is left.
        ContentActivity again = editProfile(mainCtl.get(), p);
        // Makes the upload fail. No assert follows, so the case passes as long as the failing
        // answer, arriving after close, raises nothing.
        backend.breakPath("/app/member/avatar_upload");
        again.getSupportFragmentManager().findFragmentById(R.id.fragmentContent)
                .onActivityResult(UCrop.REQUEST_CROP, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out));
        close(again);
        quiet();
    }

    /** Screens closed before their answers arrive drop them. */
    @Test
    public void screensLeftBeforeTheirAnswersIgnoreThem() {
        loginDemo();
        String[] paths = {"/app/member/profile", "/zalsalix/auth/api/shopMessage/notify/monitor"};
        // Both requests the tab sends on opening are held, so their answers can only arrive after
        // the screen is closed.
        for (String path : paths) backend.hold(path);
        ActivityController<MainActivity> mainCtl = build(MainActivity.class, new Intent());
        profileTab(mainCtl.get());
        onlyInFlight(paths);
        close(mainCtl.get());
        // Answers are released only after close, so quiet() runs them against a destroyed screen.
        for (String path : paths) backend.release(path);
        quiet();

        Object[][] screens = {{ContentActivity.SETTING_FRAGMENT, "/member/social_user/bindList"},
                {ContentActivity.SETTING_CARD_CENTER, "/zalsalix/auth/api/member/get/bankcardlist"}};
        // The same check for settings and the card center, each held on the first request it
        // sends.
        for (Object[] s : screens) {
            backend.hold((String) s[1]);
            ContentActivity a = build(screenIntent((Integer) s[0])).get();
            onlyInFlight((String) s[1]);
            close(a);
            backend.release((String) s[1]);
            quiet();
        }
        ContentActivity center = build(screenIntent(ContentActivity.SETTING_CARD_CENTER)).get();
        waitFor(() -> center.findViewById(R.id.card_center_number).getVisibility() == View.VISIBLE);
        // As in the bank card test, the right action is clicked before delete.
        click(center, R.id.txt_action_right);
        leaveBefore("/zalsalix/auth/api/member/del/bankcard", center, () -> click(center, R.id.card_center_delete));
        // The delete reached the server even though the screen was left before its answer.
        assertTrue(backend.store().user(DEMO_MOBILE).cards.isEmpty());

        // Edit profile, left while a change is on its way: the change is still saved.
        ActivityController<MainActivity> main2 = build(MainActivity.class, new Intent());
        View p = profileTab(main2.get());
        Store.User u = backend.store().user(DEMO_MOBILE);
        // A one-element array lets the lambdas below reach the current screen while the test
        // replaces it; a plain local would have to be effectively final.
        ContentActivity[] edit = {editProfile(main2.get(), p)};
        leaveBefore("/app/member/nickname", edit[0], () -> { click(edit[0], R.id.layout_nickname); typeInDialog("阿飞"); });
        edit[0] = editProfile(main2.get(), p);
        leaveBefore("/app/member/signature", edit[0], () -> { click(edit[0], R.id.layout_sign); typeInDialog("一路向西"); });
        edit[0] = editProfile(main2.get(), p);
        leaveBefore("/app/member/gender", edit[0], () -> { click(edit[0], R.id.layout_sex); clickText(ShadowDialog.getLatestDialog(), "女"); });
        assertEquals("阿飞", u.nickname);
        assertEquals("一路向西", u.signature);
        assertEquals("FEMALE", u.gender);
        edit[0] = editProfile(main2.get(), p);
        click(edit[0], R.id.layout_brathday);
        settle();
        DatePickerDialog picker = null;
        for (Fragment f : edit[0].getSupportFragmentManager().getFragments()) if (f instanceof DatePickerDialog) picker = (DatePickerDialog) f;
        picker.onDayOfMonthSelected(1992, 7, 9);
        View ok = picker.getView().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok);
        // The OK click is the action that sends the birthday, and the screen is left before it is
        // answered.
        leaveBefore("/app/member/birth", edit[0], ok::performClick);
        assertEquals("1992-08-09", u.birth);

        ContentActivity set = build(screenIntent(ContentActivity.SETTING_FRAGMENT)).get();
        leaveBefore("/app/login/logout", set, () -> { click(set, R.id.btn_logout); clickText(ShadowDialog.getLatestDialog(), "确定"); });
        // Logging out still clears the saved session when the screen is gone before the answer.
        assertEquals("", pref(Constants.SESSION));
    }

    @Test
    public void settingsClearTheCacheOpenTheirScreensAndLogOut() {
        loginDemo();
        Context app = RuntimeEnvironment.getApplication();
        // 3000 characters in ACache make the cache size shown nonzero, so clearing it has a
        // visible effect.
        ACache.get(app).put("k", "x".repeat(3000));
        MainActivity main = launch(MainActivity.class, new Intent());
        // Built directly and not through build, so the controller stays for the resume below.
        ActivityController<ContentActivity> ctl = Robolectric.buildActivity(ContentActivity.class, open(main, profileTab(main), R.id.layout_setting)).setup();
        ContentActivity set = ctl.get();
        assertNotEquals("0.00KB", text(set, R.id.txt_cache));
        click(set, R.id.layout_cache);
        clickText(ShadowDialog.getLatestDialog(), "确定");
        assertEquals("清理成功", toast());
        assertEquals("0.00KB", text(set, R.id.txt_cache));
        // Clearing empties ACache itself, not only the size label.
        assertNull(ACache.get(app).getAsString("k"));

        View root = set.getWindow().getDecorView();
        // Logged in, change password opens 99 and card center opens 114; after logout both open 4.
        assertEquals(99, screenId(open(set, root, R.id.txt_editpwd)));
        assertEquals(114, screenId(open(set, root, R.id.txt_card_center)));
        // With no WeChat link stored the unbound icon shows, and a tap only toasts that the client
        // is not installed.
        waitFor(() -> set.findViewById(R.id.img_wechat_inbind).getVisibility() == View.VISIBLE);
        click(set, R.id.layout_account);
        assertEquals("未安装客户端", toast());
        // A stored social entry, reloaded by the resume, shows the bound icon, and the row then
        // opens screen 9.
        backend.store().user(DEMO_MOBILE).social.put("weixinNativeLoginPlugin", "wx-openid");
        ctl.pause().resume();
        waitFor(() -> set.findViewById(R.id.img_wechat_bind).getVisibility() == View.VISIBLE);
        assertEquals(9, screenId(open(set, root, R.id.layout_account)));

        String session = pref(Constants.SESSION);
        click(set, R.id.btn_logout);
        clickText(ShadowDialog.getLatestDialog(), "确定");
        waitFor(() -> "退出成功".equals(toast()));
        assertEquals("", pref(Constants.SESSION));
        // Logout also ends the session in the store, and the settings screen finishes after
        // starting 102.
        assertFalse(backend.store().sessions.containsKey(session));
        assertEquals(102, screenId(shadowOf(set).getNextStartedActivity()));
        assertTrue(set.isFinishing());

        ContentActivity out = screen(ContentActivity.SETTING_FRAGMENT);
        // A settings screen opened while logged out hides the logout button.
        assertEquals(View.GONE, out.findViewById(R.id.btn_logout).getVisibility());
        root = out.getWindow().getDecorView();
        assertEquals(4, screenId(open(out, root, R.id.txt_editpwd)));
        assertEquals(4, screenId(open(out, root, R.id.txt_card_center)));
    }

    private static void fillCard(ContentActivity a, String name, String number, String bank, String address) {
        // Empty strings leave a field blank, which is how the checks below are triggered.
        type(a, R.id.card_add_name_edt, name);
        type(a, R.id.card_add_number_edt, number);
        type(a, R.id.card_add_bankopen_edt, bank);
        type(a, R.id.card_add_bank_adress_edt, address);
        click(a, R.id.card_add_submit);
    }

    @Test
    public void bankCardIsListedMaskedEditedDeletedAndAddedWithItsChecks() {
        loginDemo();
        ContentActivity set = screen(ContentActivity.SETTING_FRAGMENT);
        ContentActivity center = launch(ContentActivity.class, open(set, set.getWindow().getDecorView(), R.id.txt_card_center));
        // Card numbers are masked in groups of four with the last four shown: 16 digits give "****
        // **** **** 5678". The 19-digit number later gives three groups of four, one of three,
        // then "0123".
        waitFor(() -> "**** **** **** 5678".equals(text(center, R.id.card_center_number)));
        assertEquals("招商银行", text(center, R.id.card_center_name));
        List<Store.BankCard> cards = backend.store().user(DEMO_MOBILE).cards;

        // When a card exists, this row opens the edit page prefilled with it; after delete the
        // same row opens the add page.
        ContentActivity edit = launch(ContentActivity.class, open(center, center.getWindow().getDecorView(), R.id.card_center_showlayout));
        assertEquals("王小明", text(edit, R.id.card_add_name_edt));
        fillCard(edit, "王小明", "6222021234567890123", "工商银行", "杭州分行");
        waitFor(() -> "修改成功".equals(toast()));
        assertTrue(edit.isFinishing());
        assertEquals("6222021234567890123", cards.get(0).cardNo);
        waitFor(() -> "**** **** **** *** 0123".equals(text(center, R.id.card_center_number)));
        assertEquals("工商银行", text(center, R.id.card_center_name));

        click(center, R.id.txt_action_right);
        click(center, R.id.card_center_delete);
        waitFor(() -> "删除成功".equals(toast()));
        assertTrue(cards.isEmpty());
        assertEquals(View.VISIBLE, center.findViewById(R.id.card_center_add).getVisibility());

        ContentActivity add = launch(ContentActivity.class, open(center, center.getWindow().getDecorView(), R.id.card_center_showlayout));
        // Each row fills one more field, so each toast names the first field still missing or
        // wrong. "622588011234567" has 15 digits and is refused, and the 16-digit number passes
        // the 16 to 19 check.
        String[][] checks = {{"", "", "", "", "请填写持卡人姓名"}, {"李雷", "", "", "", "请填写银行卡号"},
                {"李雷", "622588011234567", "", "", "银行卡号长度需要为16-19位"}, {"李雷", "6225880112341234", "", "", "请填写开户行"},
                {"李雷", "6225880112341234", "建设银行", "", "请填写开户行地址"}};
        for (String[] c : checks) {
            fillCard(add, c[0], c[1], c[2], c[3]);
            assertEquals(c[4], toast());
        }
        // No refused form reached the store.
        assertTrue(cards.isEmpty());
        fillCard(add, "李雷", "6225880112341234", "建设银行", "西湖支行");
        waitFor(() -> "添加成功".equals(toast()));
        assertEquals("李雷", cards.get(0).userName);
        waitFor(() -> "**** **** **** 1234".equals(text(center, R.id.card_center_number)));

        // An answer without data shows no card, and the row opens the add page.
        backend.answerNull("/zalsalix/auth/api/member/get/bankcardlist");
        ContentActivity none = launch(ContentActivity.class, screenIntent(ContentActivity.SETTING_CARD_CENTER));
        quiet();
        assertEquals(View.VISIBLE, none.findViewById(R.id.card_center_add).getVisibility());
        // With no card the row starts the page with "key_type" 0, the add page.
        assertEquals(0, open(none, none.getWindow().getDecorView(), R.id.card_center_showlayout).getIntExtra("key_type", -1));
    }

    @Test
    public void aboutShowsTheVersion() {
        // The about screen shows the version as "V 1.0".
        assertEquals("V 1.0", text(screen(ContentActivity.ABOUT_FRAGMENT), R.id.txt_version));
    }
}
