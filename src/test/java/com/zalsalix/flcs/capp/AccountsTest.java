/*
 * Drives the app's account flows end to end under Robolectric against the BackendServer that
 * AppTestBase starts. The flows covered are SMS login behind the slider check, password login,
 * forgotten and changed passwords, phone binding for a WeChat account, logout, session refresh on
 * the splash, and unbinding. Each test walks screens by tapping and then opening whatever the last
 * screen started, types into fields, and checks the latest tip dialog, toast, stored preferences
 * and the backend's Store. The slider helpers turn a gap in picture pixels into seekbar touches,
 * and later advances the main looper's clock so delayed posts and countdowns run. A screen must be
 * opened through startNext before leaveBefore, close or resume can act on it.
 */
package com.zalsalix.flcs.capp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.zalsalix.flcs.capp.app.activity.ContentActivity;
import com.zalsalix.flcs.capp.app.activity.WelcomeActivity;
import com.zalsalix.flcs.capp.app.dialog.SeekbarImageCodeDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.Store;

public class AccountsTest extends AppTestBase {
    /**
     * The flows here create or bind a user for NEW_MOBILE. WX is the key under which the backend's
     * user.social map holds the WeChat open id, checked after binding and after unbinding.
     */
    private static final String NEW_MOBILE = "13900001111", WX = "weixinNativeLoginPlugin";
    private static final int BIG_W = 300;   // width of the backend's slider picture

    @Test
    public void newUserLogsInBySmsAfterTheSliderAndSetsAPassword() {
        MainActivity main = startApp();
        ContentActivity pwdLogin = fromProfile(main, R.id.layout_setting);   // gated: logged out
        ContentActivity login = tap(pwdLogin, R.id.txt_action_right);       // 快捷登录注册
        // The SMS login screen starts with an empty phone field, so the first tap on getcode hits
        // the empty-number check and the 7-digit number then hits the format check, both before
        // any request.
        assertEquals("", text(login, R.id.de_login_phone));
        click(login, R.id.btn_getcode);
        assertEquals(login.getString(R.string.tip_err_phone1), tip());
        type(login, R.id.de_login_phone, "1390000");
        click(login, R.id.btn_getcode);
        assertEquals(login.getString(R.string.tip_err_phone2), tip());

        type(login, R.id.de_login_phone, NEW_MOBILE);
        // openSlider returns only once the dialog's piece picture has a drawable, because drag
        // reads the decoded bitmap width and the laid-out view widths.
        Dialog slider = openSlider(login, NEW_MOBILE);
        SeekBar bar = slider.findViewById(R.id.seekbar_imgage_bar);
        drag(slider, backend.sliderGap(NEW_MOBILE) + 60);   // a wrong drop fails and resets
        waitFor(() -> "验证失败,请重试".equals(text(slider.getWindow().getDecorView(), R.id.drag_tv_tips)));
        // After a failed drop the bar stays disabled until the dialog's delayed reset. later(2000)
        // lets that reset run, after which progress is back at 0 and no type-0 SMS code exists.
        assertFalse(bar.isEnabled());
        later(2000);
        assertEquals(0, bar.getProgress());
        assertTrue(bar.isEnabled());
        assertNull(backend.lastSmsCode(NEW_MOBILE, 0));
        // The refresh icon loads a new picture and gap, and passSlider waits for the store's
        // slider record to be unused again before dragging to the new gap.
        click(slider.findViewById(R.id.seekbar_image_refush));
        passSlider(slider, NEW_MOBILE);
        // A getcode label ending in " s" is the running countdown, which the screen shows only
        // after the SMS request went out.
        assertTrue(text(login, R.id.btn_getcode).endsWith(" s"));

        // Type 0 is the login code. The forgotten-password flow reads type 1 and phone binding
        // reads type 2, matching the mobile#type keys that liveCode writes.
        type(login, R.id.de_login_code, backend.lastSmsCode(NEW_MOBILE, 0));
        click(login, R.id.btn_login);
        // Success is detected by the session preference filling, because the answer arrives on an
        // OkHttp thread and waitFor keeps pumping the main looper until it is delivered.
        waitFor(() -> !pref(Constants.SESSION).isEmpty());
        assertTrue(ShadowToast.showedToast("登录成功,获得5积分"));   // shown by the main screen
        assertEquals(5, backend.store().user(NEW_MOBILE).points);
        // Because this user has no password yet, the login screen goes on to the register screen
        // with its password section (layout_two) visible.
        ContentActivity register = startNext(login);   // no password yet: set one
        assertEquals(View.VISIBLE, register.findViewById(R.id.layout_two).getVisibility());
        // "abc-12" contains a character that is not a letter or digit, so the rule rejects it
        // locally and no request is sent.
        type(register, R.id.de_login_pwd, "abc-12");
        click(register, R.id.btn_confirm);
        assertEquals("请输入6-18位的字母和数字", tip());
        type(register, R.id.de_login_pwd, "abc12345");
        click(register, R.id.btn_confirm);
        waitFor(() -> "注册成功".equals(tip()));
        assertEquals("abc12345", backend.store().user(NEW_MOBILE).password);
        assertEquals(NEW_MOBILE, pref(Constants.MOBILE));
        // The register screen finishes itself after a delay following its success tip; 1500 ms of
        // looper time lets that finish run.
        later(1500);
        assertTrue(register.isFinishing());
    }

    /** A drag before the picture has loaded sends nothing; after a success the slider takes no second drag. */
    @Test
    public void sliderTakesNoDragBeforeItsPictureOrAfterItsSuccess() {
        ContentActivity login = tap(fromProfile(startApp(), R.id.layout_setting), R.id.txt_action_right);
        type(login, R.id.de_login_phone, NEW_MOBILE);
        // Holding the picture path keeps the dialog without its piece drawable, so the drag that
        // follows happens before there is any picture to match.
        backend.hold("/zalsalix/capi/member/slibing/img");
        click(login, R.id.btn_getcode);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SeekbarImageCodeDialog);
        Dialog d = ShadowDialog.getLatestDialog();
        SeekBar bar = d.findViewById(R.id.seekbar_imgage_bar);
        // Touches start at the bar's left padding, which is where progress 0 lies on the track.
        float from = bar.getPaddingLeft();
        touch(bar, MotionEvent.ACTION_DOWN, from);
        touch(bar, MotionEvent.ACTION_MOVE, from + 100);
        touch(bar, MotionEvent.ACTION_MOVE, from);
        touch(bar, MotionEvent.ACTION_UP, from);
        backend.release("/zalsalix/capi/member/slibing/img");
        waitFor(() -> ((ImageView) d.findViewById(R.id.seekbar_image_one_of)).getDrawable() != null);
        settle();
        // The slider record is still unused after the picture loads, which shows the early drag
        // sent no check.
        assertFalse(backend.store().sliders.get(NEW_MOBILE).used);

        drag(d, backend.sliderGap(NEW_MOBILE));
        waitFor(() -> "验证成功".equals(text(d.getWindow().getDecorView(), R.id.drag_tv_tips)));
        // Holding the SMS path keeps the dialog in its success state while a second drag is
        // attempted on the same bar.
        backend.hold("/app/sms/send");
        // at is the thumb's current x: the left padding plus the track width (view width minus
        // both paddings) scaled by progress/max. For example, padding 20 on each side, width 420
        // and progress 50 of 100 give 20 + 380 * 50 / 100 = 210.
        float at = from + (bar.getWidth() - from - bar.getPaddingRight()) * bar.getProgress() / bar.getMax();
        touch(bar, MotionEvent.ACTION_DOWN, at);
        touch(bar, MotionEvent.ACTION_MOVE, at + 20);
        touch(bar, MotionEvent.ACTION_UP, at + 20);
        // 2100 ms covers the dialog's delayed dismiss after success; the dialog closes while the
        // SMS answer is still held.
        later(2100);
        assertFalse(d.isShowing());
        backend.release("/app/sms/send");
        // quiet lets the released SMS answer arrive, and only then does the countdown label
        // appear.
        quiet();
        assertTrue(text(login, R.id.btn_getcode).endsWith(" s"));
    }

    @Test
    public void passwordLoginChecksItsInputAndShowsTheBackendsRefusal() {
        // The coupon row is also gated while logged out and opens password login.
        ContentActivity a = fromProfile(startApp(), R.id.layout_coupon);
        type(a, R.id.de_login_phone, "");
        click(a, R.id.btn_login);
        assertEquals(a.getString(R.string.tip_err_phone1), tip());
        type(a, R.id.de_login_phone, "12345");
        click(a, R.id.btn_login);
        assertEquals(a.getString(R.string.tip_err_phone2), tip());
        type(a, R.id.de_login_phone, DEMO_MOBILE);
        click(a, R.id.btn_login);
        assertEquals("请输入密码", tip());
        type(a, R.id.de_login_pwd, "abc999");
        click(a, R.id.btn_login);
        // After the backend's refusal, the screen clears the password field, stores no session and
        // stays open, as the next three asserts check.
        waitFor(() -> "手机号或密码错误".equals(tip()));
        assertEquals("", text(a, R.id.de_login_pwd));
        assertEquals("", pref(Constants.SESSION));
        assertFalse(a.isFinishing());
        // A failed request (HTTP 500) is reported too, and the button works again.
        backend.breakPath("/app/login/pwdLogin");
        type(a, R.id.de_login_pwd, DEMO_PASSWORD);
        click(a, R.id.btn_login);
        waitFor(() -> tip().contains("500"));
        // The login button is enabled again after the failed request, so the user can retry.
        assertTrue(a.findViewById(R.id.btn_login).isEnabled());
    }

    /** Login → 账号密码登录 → 忘记密码 → slider: the closed login screens must not take the slider's result. */
    @Test
    public void forgotPasswordGetsACodeAfterTheSliderAndSetsANewPassword() {
        ContentActivity pwdLogin = fromProfile(startApp(), R.id.layout_setting);
        ContentActivity login = tap(pwdLogin, R.id.txt_action_right);
        // On the SMS login screen, txt_action_right leads to a second password-login screen, so
        // two login screens sit beneath the forgotten-password screen when the slider finishes.
        ContentActivity pwdLogin2 = tap(login, R.id.txt_action_right);   // 账号密码登录
        ContentActivity forget = tap(pwdLogin2, R.id.txt_forget_pwd);
        type(forget, R.id.de_login_phone, DEMO_MOBILE);
        passSlider(openSlider(forget, DEMO_MOBILE), DEMO_MOBILE);   // the closed login screens stay quiet
        assertTrue(text(forget, R.id.btn_getcode).endsWith(" s"));

        // Type 1 is the code the forgotten-password flow asks for.
        type(forget, R.id.de_login_code, backend.lastSmsCode(DEMO_MOBILE, 1));
        type(forget, R.id.de_login_pwd, "new123");
        click(forget, R.id.btn_confirm);
        assertEquals("请再次输入新密码", tip());
        type(forget, R.id.de_relogin_pwd, "new124");
        click(forget, R.id.btn_confirm);
        assertEquals("输入的两次新密码不一致", tip());
        // A mismatch also clears the first new-password field, so both fields are typed again
        // before the successful confirm.
        assertEquals("", text(forget, R.id.de_login_pwd));
        type(forget, R.id.de_login_pwd, "new123");
        type(forget, R.id.de_relogin_pwd, "new123");
        click(forget, R.id.btn_confirm);
        waitFor(forget::isFinishing);
        assertEquals("操作成功，请重新登录", toast());
        // Logging in with the new password proves that the backend stored it.
        login(DEMO_MOBILE, "new123");
    }

    /** Screens left before their answers arrive: late answers change no view; a late password change still ends the session. */
    @Test
    public void screensLeftBeforeTheirAnswersIgnoreThem() {
        MainActivity main = startApp();
        ContentActivity pwdLogin = fromProfile(main, R.id.layout_setting);
        ContentActivity forget = tap(pwdLogin, R.id.txt_forget_pwd);
        type(forget, R.id.de_login_phone, DEMO_MOBILE);
        // The screen is destroyed while its token request is held. The asserts below show that no
        // slider record was created for either number once the answers arrived.
        leaveBefore("/zalsalix/capi/member/tk", forget, R.id.btn_getcode);
        // Type 1 with an open id opens the phone-binding screen from main, as a WeChat sign-in of
        // an unbound account does.
        MGo.goRegister(main, 1, "wx-open-9", 1);
        ContentActivity register = startNext(main);
        type(register, R.id.de_login_phone, NEW_MOBILE);
        leaveBefore("/zalsalix/capi/member/tk", register, R.id.btn_getcode);
        assertNull(backend.store().sliders.get(DEMO_MOBILE));
        assertNull(backend.store().sliders.get(NEW_MOBILE));

        forget = tap(pwdLogin, R.id.txt_forget_pwd);
        type(forget, R.id.de_login_phone, DEMO_MOBILE);
        leaveBefore("/app/sms/send", forget, R.id.btn_getcode);   // it answers: slider first
        MGo.goRegister(main, 1, "wx-open-9", 1);
        register = startNext(main);
        type(register, R.id.de_login_phone, NEW_MOBILE);
        leaveBefore("/app/sms/send", register, R.id.btn_getcode);
        // On the first pass no code is stored, so the backend refuses 123456. On the second pass
        // liveCode stores it under mobile#1, so the password change succeeds even though the
        // screen is already gone.
        for (boolean live : new boolean[]{false, true}) {   // a wrong code, then the live one
            if (live) liveCode(DEMO_MOBILE + "#1");
            forget = tap(pwdLogin, R.id.txt_forget_pwd);
            type(forget, R.id.de_login_phone, DEMO_MOBILE);
            type(forget, R.id.de_login_code, "123456");
            type(forget, R.id.de_login_pwd, "new123");
            type(forget, R.id.de_relogin_pwd, "new123");
            leaveBefore("/app/login/getPwdBack", forget, R.id.btn_confirm);
        }
        assertEquals("new123", backend.store().user(DEMO_MOBILE).password);
        for (boolean live : new boolean[]{false, true}) {   // binding the phone: a wrong code, then the live one
            // The same two passes for binding, with the code stored under mobile#2.
            if (live) liveCode(NEW_MOBILE + "#2");
            MGo.goRegister(main, 1, "wx-open-9", 1);
            register = startNext(main);
            type(register, R.id.de_login_phone, NEW_MOBILE);
            type(register, R.id.de_login_code, "123456");
            leaveBefore("/app/login/completeMobile", register, R.id.btn_login);
        }
        assertEquals("wx-open-9", backend.store().user(NEW_MOBILE).social.get(WX));

        login(DEMO_MOBILE, "new123");
        // A fresh startApp is used here so the profile tab reads the session that the login just
        // stored.
        ContentActivity settings = fromProfile(startApp(), R.id.layout_setting);
        // The wrong old password is refused; the right one changes the password, and the session
        // preference is cleared even though the edit screen was destroyed first.
        for (String old : new String[]{"bad123", "new123"}) {   // refused, then done
            ContentActivity edit = tap(settings, R.id.txt_editpwd);
            type(edit, R.id.de_login_oldpwd, old);
            type(edit, R.id.de_login_pwd, "xyz789");
            type(edit, R.id.de_relogin_pwd, "xyz789");
            leaveBefore("/app/login/changePwd", edit, R.id.btn_confirm);
        }
        assertEquals("xyz789", backend.store().user(DEMO_MOBILE).password);
        assertEquals("", pref(Constants.SESSION));

        login(DEMO_MOBILE, "xyz789");
        // Type 2 with no open id opens the set-password screen. The first pass succeeds; the
        // second hits a broken path, and later(1300) lets the closed screen's delayed posts run
        // against destroyed views.
        for (boolean broken : new boolean[]{false, true}) {   // setting a password: done, then failed
            if (broken) backend.breakPath("/app/login/completePwd");
            MGo.goRegister(main, 2, "", 1);
            register = startNext(main);
            type(register, R.id.de_login_pwd, "abc12345");
            leaveBefore("/app/login/completePwd", register, R.id.btn_confirm);
            later(1300);
        }
        // The password is the one from the first pass, because the second request failed.
        assertEquals("abc12345", backend.store().user(DEMO_MOBILE).password);
    }

    /** Code 123456 is sent for mobile#type, as the backend would after the slider. */
    private static void liveCode(String key) {
        // The entry is written straight into the store's sms map, so no slider or send request is
        // needed. sentAt comes from the store's own now().
        Store.Sms sms = new Store.Sms();
        sms.code = "123456";
        sms.sentAt = backend.store().now();
        backend.store().sms.put(key, sms);
    }

    @Test
    public void bindingAPhoneToAWeChatAccountCreatesTheUser() {
        MainActivity main = startApp();
        MGo.goRegister(main, 1, "wx-open-9", 1);   // as the WeChat sign-in does for an unbound account
        ContentActivity register = startNext(main);
        type(register, R.id.de_login_phone, NEW_MOBILE);
        passSlider(openSlider(register, NEW_MOBILE), NEW_MOBILE);
        // Type 2 is the code the binding flow reads.
        type(register, R.id.de_login_code, backend.lastSmsCode(NEW_MOBILE, 2));
        click(register, R.id.btn_login);
        waitFor(() -> !pref(Constants.SESSION).isEmpty());
        assertEquals("wx-open-9", backend.store().user(NEW_MOBILE).social.get(WX));
        // The user created by binding has no password, so the register screen goes on to the
        // set-password screen.
        ContentActivity setPwd = startNext(register);
        assertEquals(View.VISIBLE, setPwd.findViewById(R.id.layout_two).getVisibility());
    }

    @Test
    public void changingThePasswordEndsTheSessionAndOpensPasswordLogin() {
        loginDemo();
        ContentActivity edit = tap(fromProfile(startApp(), R.id.layout_setting), R.id.txt_editpwd);
        // With only the confirmation filled in, the checks fire in order: old password first, then
        // new password, then whether the two match.
        type(edit, R.id.de_relogin_pwd, "xyz789");
        click(edit, R.id.btn_confirm);
        assertEquals("请输入旧密码", tip());
        type(edit, R.id.de_login_oldpwd, DEMO_PASSWORD);
        click(edit, R.id.btn_confirm);
        assertEquals("请输入新密码", tip());
        type(edit, R.id.de_login_pwd, "xyz788");
        click(edit, R.id.btn_confirm);
        assertEquals("输入的两次新密码不一致", tip());
        type(edit, R.id.de_login_pwd, "xyz789");
        type(edit, R.id.de_relogin_pwd, "xyz789");
        click(edit, R.id.btn_confirm);
        // On success the screen shows layout_two and the session preference is already empty.
        waitFor(() -> edit.findViewById(R.id.layout_two).getVisibility() == View.VISIBLE);
        assertEquals("", pref(Constants.SESSION));
        // 11000 ms of looper time lets the screen's delayed step run, which starts password login
        // with the phone number prefilled.
        later(11000);
        ContentActivity pwdLogin = startNext(edit);
        assertEquals(DEMO_MOBILE, text(pwdLogin, R.id.de_login_phone));
        type(pwdLogin, R.id.de_login_pwd, DEMO_PASSWORD);
        click(pwdLogin, R.id.btn_login);
        // The old password is now refused, and the new one logs in.
        waitFor(() -> "手机号或密码错误".equals(tip()));
        login(DEMO_MOBILE, "xyz789");
    }

    @Test
    public void logoutClearsTheSessionAndTheProfileShowsLoggedOut() {
        loginDemo();
        // The session is kept so the test can check that the backend dropped it on logout.
        String session = pref(Constants.SESSION);
        MainActivity main = startApp();
        ContentActivity settings = fromProfile(main, R.id.layout_setting);
        assertEquals(View.GONE, main.findViewById(R.id.txt_nologin).getVisibility());
        click(settings, R.id.btn_logout);
        clickText(ShadowDialog.getLatestDialog(), "确定");
        waitFor(settings::isFinishing);
        assertEquals("退出成功", toast());
        assertEquals("", pref(Constants.SESSION));
        // The avatar preference is compared after trim, so a value holding only whitespace passes.
        assertEquals("", pref(Constants.AVATRA).trim());
        assertFalse(backend.store().sessions.containsKey(session));
        // After logout the settings screen starts password login with the last phone number
        // prefilled.
        assertEquals(DEMO_MOBILE, text(startNext(settings), R.id.de_login_phone));
        TabLayout tabs = main.findViewById(R.id.home_tablayout);
        // Switching to another tab and back makes the profile tab read the login state again,
        // which is when txt_nologin shows.
        tabs.getTabAt(0).select();
        tabs.getTabAt(2).select();
        settle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.txt_nologin).getVisibility());
    }

    @Test
    public void splashRefreshesAStoredSession() {
        loginDemo();
        Store.User demo = backend.store().user(DEMO_MOBILE);
        demo.nickname = "大明";
        demo.lastLoginDay = null;   // a new day
        // With the backend's sessions cleared, the stored session is unknown to it. The splash
        // must obtain a new one, which is checked by the session key being present again.
        backend.store().sessions.clear();
        WelcomeActivity welcome = launch(WelcomeActivity.class, new Intent());
        waitFor(() -> "大明".equals(pref(Constants.NICKNAME)));
        assertTrue(backend.store().sessions.containsKey(pref(Constants.SESSION)));
        // Tapping message_time skips the countdown, and follow opens the MainActivity the splash
        // started.
        click(welcome, R.id.message_time);
        follow(welcome, MainActivity.class);
        settle();
        // The toast appears because lastLoginDay was cleared, so the login counts as the first one
        // of a new day.
        assertEquals("登录成功,获得5积分", toast());
    }

    @Test
    public void weChatSignInNeedsTheClientAndTheBindingCanBeRemoved() {
        ContentActivity pwdLogin = fromProfile(startApp(), R.id.layout_setting);
        // No WeChat client is installed under Robolectric, so both login screens report it with
        // the same toast.
        click(pwdLogin, R.id.layout_wx);
        assertEquals("未安装客户端", toast());
        click(tap(pwdLogin, R.id.txt_action_right), R.id.layout_wx);
        assertEquals("未安装客户端", toast());

        // The binding is placed before login so the settings screen shows the bound icon once it
        // has read the bind list.
        backend.store().user(DEMO_MOBILE).social.put(WX, "wx-open-1");
        loginDemo();
        ContentActivity settings = fromProfile(startApp(), R.id.layout_setting);
        waitFor(() -> settings.findViewById(R.id.img_wechat_bind).getVisibility() == View.VISIBLE);
        ContentActivity account = tap(settings, R.id.layout_account);
        click(account, R.id.layout_wechat);
        clickText(ShadowDialog.getLatestDialog(), "确定");
        waitFor(() -> "解绑成功".equals(toast()));
        assertTrue(backend.store().user(DEMO_MOBILE).social.isEmpty());
        later(1500);
        assertTrue(account.isFinishing());
        resume(settings);   // back on settings: the bind list is read again
        waitFor(() -> settings.findViewById(R.id.img_wechat_inbind).getVisibility() == View.VISIBLE);
        click(settings, R.id.layout_account);
        assertEquals("未安装客户端", toast());
    }

    // ---- helpers ----

    /** Taps a row of the 我的 tab and opens the screen it starts. */
    private static ContentActivity fromProfile(MainActivity main, int row) {
        ((TabLayout) main.findViewById(R.id.home_tablayout)).getTabAt(2).select();
        // settle lets the profile tab's fragment lay out before the row is looked up in main.
        settle();
        return tap(main, row);
    }

    private static ContentActivity tap(Activity a, int id) {
        // tap fails through startNext if the click started no screen, so a missing navigation
        // surfaces right here.
        click(a, id);
        settle();
        return startNext(a);
    }

    /** 获取验证码: the backend asks for the slider check, whose picture then loads. */
    private static Dialog openSlider(Activity a, String mobile) {
        click(a, R.id.btn_getcode);
        // The dialog appears only after the backend's answer asks for the slider check, so its
        // appearance is awaited rather than checked right after the click.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SeekbarImageCodeDialog);
        Dialog d = ShadowDialog.getLatestDialog();
        // The piece drawable loads in a separate request after the dialog shows; drag needs it for
        // its widths.
        waitFor(() -> ((ImageView) d.findViewById(R.id.seekbar_image_one_of)).getDrawable() != null);
        settle();
        return d;
    }

    /** Drags to the gap of the freshly loaded picture; the code goes out and the dialog closes. */
    private static void passSlider(Dialog d, String mobile) {
        // The wait is for an unused slider record, so the gap read next belongs to the picture now
        // shown rather than to one already spent.
        waitFor(() -> !backend.store().sliders.get(mobile).used);
        settle();
        drag(d, backend.sliderGap(mobile));
        waitFor(() -> "验证成功".equals(text(d.getWindow().getDecorView(), R.id.drag_tv_tips)));
        // 2100 ms covers the delayed dismiss that follows the success tip.
        later(2100);
        assertFalse(d.isShowing());
    }

    /**
     * Drags the slider so the dialog reports x (in the picture's pixels): it sends
     * BIG_W * ((picture view width - piece width) * progress / max) / decoded picture width.
     */
    private static void drag(Dialog d, int x) {
        ImageView total = d.findViewById(R.id.seekbar_image_total);
        SeekBar bar = d.findViewById(R.id.seekbar_imgage_bar);
        // shown is the decoded bitmap width and travel is how far the piece can move: the picture
        // view's width minus the piece view's width.
        int shown = ((BitmapDrawable) total.getDrawable()).getBitmap().getWidth();
        int travel = total.getWidth() - d.findViewById(R.id.seekbar_image_one_of).getWidth();
        // progress = x * shown / BIG_W * max / travel, capped at max. For example, x 120, shown
        // 300, max 100 and travel 250 give 120 * 300 / 300 * 100 / 250 = 48, and the dialog then
        // reports 300 * (250 * 48 / 100) / 300 = 120.
        int progress = Math.min(bar.getMax(), Math.round((float) x * shown / BIG_W * bar.getMax() / travel));
        // to is the track position for that progress, worked out the same way as the x of the
        // thumb in the second test.
        float from = bar.getPaddingLeft(), to = from + (bar.getWidth() - from - bar.getPaddingRight()) * progress / bar.getMax();
        touch(bar, MotionEvent.ACTION_DOWN, from);
        // A midway move between down and up makes the bar see a drag rather than a tap at the end
        // point.
        touch(bar, MotionEvent.ACTION_MOVE, (from + to) / 2);
        touch(bar, MotionEvent.ACTION_MOVE, to);
        touch(bar, MotionEvent.ACTION_UP, to);
    }

    private static void touch(View v, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // The same down time and event time are used, with y at the bar's vertical middle so the
        // touch lands on the track.
        MotionEvent e = MotionEvent.obtain(now, now, action, x, v.getHeight() / 2f, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Lets the given time pass on the main looper (delayed posts, countdowns, animations). */
    private static void later(long millis) {
        // Time advances in 100 ms steps so each delayed post runs and can post again. Amounts that
        // are not a multiple of 100 round up, so 2050 runs 21 steps, which is 2100 ms.
        for (long t = 0; t < millis; t += 100) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The text of the dialog shown last (the QMUI tip). */
    private static String tip() {
        // This reads whatever dialog was shown last, so it returns the slider dialog's text while
        // that dialog is the newest.
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private static String texts(View v) {
        // For a TextView this returns its own text and stops there.
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder s = new StringBuilder();
        // Text views are joined depth-first with no separator, so a title and a message come back
        // as one string.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s.append(texts(((ViewGroup) v).getChildAt(i)));
        return s.toString();
    }
}
