/*
 * Provides the shared harness for these tests. One BackendServer per JVM listens on the port of
 * the app's base_url and is reset before every test. Because network answers are delivered from
 * OkHttp threads, helpers pump the main looper with idle, settle, waitFor or quiet until the app
 * has caught up. startNext records each controller in opened so close, resume and leaveBefore can
 * drive the lifecycle of screens it started. leaveBefore combines backend.hold, a wait on OkHttp's
 * dispatcher, close and release to make an answer arrive after its screen is gone.
 */
package com.zalsalix.flcs.capp;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.zalsalix.flcs.capp.app.activity.ContentActivity;
import com.zalsalix.flcs.capp.app.activity.WelcomeActivity;
import com.zalsalix.flcs.capp.utils.PreferenceUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import backend.BackendServer;

/** Runs the app under Robolectric against the backend stand-in, listening where R.string.base_url points. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * The server is static, so it is started once and shared by every test in the JVM;
     * startBackend resets it between tests.
     */
    protected static BackendServer backend;
    protected static final String DEMO_MOBILE = "13800138000", DEMO_PASSWORD = "abc123";
    /** The screens startNext opened in this test. */
    protected static final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void startBackend() {
        if (backend == null) {
            // The port comes from R.string.base_url, so the app's own requests reach this server.
            backend = BackendServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.base_url)).getPort());
        }
        // Resetting before each test keeps store changes from one test out of the next, and opened
        // is cleared for the same reason.
        backend.reset();
        opened.clear();
        // The seed's app version is newer than this build: tests that don't check the update prompt keep it away.
        backend.store().appVersion.put("versionCode", 1);
    }

    /** Runs what the last test left queued, e.g. ButterKnife's re-enabling of clicks after a tap. */
    @After
    public void drainMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pumps the main looper until the condition holds (network answers arrive on OkHttp threads). */
    protected static void waitFor(BooleanSupplier condition) {
        // The deadline is 10 s of wall-clock time. The condition is checked after each idle, and
        // the 10 ms sleep gives OkHttp threads time to post their answers.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    protected static void settle() {
        // settle checks no condition; it runs 30 idle rounds with 10 ms sleeps, roughly 300 ms of
        // real time, so answers posted meanwhile get delivered.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    protected static <A extends Activity> A launch(Class<A> type, Intent intent) {
        // setup moves the activity through create, start and resume, and makes it visible.
        ActivityController<A> c = Robolectric.buildActivity(type, intent).setup();
        return c.get();
    }

    /** Starts the activity that `from` started last, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <A extends Activity> A follow(Activity from, Class<A> type) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next one
        // started.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", next);
        if (!type.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("started " + next.getComponent().getClassName());
        }
        return launch(type, next);
    }

    /**
     * Starts what `from` started last, as the system would (skipping system screens such as permission requests),
     * and destroys the screens that finished.
     */
    @SuppressWarnings("unchecked")
    protected static <A extends Activity> A startNext(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        try {
            ActivityController<A> c = Robolectric.buildActivity((Class<A>) Class.forName(intent.getComponent().getClassName()), intent).setup();
            // Finishing screens are destroyed only after the new one has been set up, so their
            // late callbacks run against destroyed activities.
            for (ActivityController<?> o : opened) if (o.get().isFinishing() && !o.get().isDestroyed()) o.pause().stop().destroy();
            opened.add(c);
            settle();
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The user leaves a screen startNext opened: it is destroyed at once. */
    protected static void close(Activity a) {
        // Activities that startNext did not open are not in opened, so close does nothing to them.
        for (ActivityController<?> o : opened) if (o.get() == a) o.pause().stop().destroy();
    }

    /** With this path's answers held, takes the step, leaves the screen, then lets the answer arrive. */
    protected static void leaveBefore(String path, Activity a, Runnable step) {
        backend.hold(path);
        step.run();
        okhttp3.Dispatcher d = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        // The wait is for the request to actually be running on the dispatcher, so the screen
        // closes after the request has gone out and the held answer arrives only afterwards.
        waitFor(() -> d.runningCalls().stream().anyMatch(c -> path.equals(c.request().url().encodedPath())));
        close(a);
        backend.release(path);
        // quiet delivers the released answer to the callbacks of the closed screen.
        quiet();
    }

    /** leaveBefore with a tap on this button as the step. */
    protected static void leaveBefore(String path, Activity a, int button) {
        leaveBefore(path, a, () -> click(a, button));
    }

    /** Back on a screen startNext opened, whose screens on top closed: it pauses and resumes. */
    protected static void resume(Activity a) {
        // resume drives pause then resume, so the screen's onResume work runs again.
        for (ActivityController<?> o : opened) if (o.get() == a) o.pause().resume();
    }

    /** The app as the launcher starts it: the splash (tapped past its countdown), then the main screen, once the network is quiet. */
    protected static MainActivity startApp() {
        WelcomeActivity welcome = launch(WelcomeActivity.class, new Intent());
        // The click is skipped if the splash has already finished by itself.
        if (!welcome.isFinishing()) click(welcome, R.id.message_time);
        MainActivity main = startNext(welcome);
        quiet();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the permission request
        return main;
    }

    /** Pumps the main looper until no request is in flight and every answer has been delivered. */
    protected static void quiet() {
        okhttp3.Dispatcher d = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        // Three rounds are run because an answer can start a further request. Each round waits for
        // the dispatcher to be empty and then settles.
        for (int i = 0; i < 3; i++) {
            waitFor(() -> d.runningCallsCount() == 0 && d.queuedCallsCount() == 0);
            settle();
        }
    }

    /** Opens a ContentActivity screen as MGo does (key_fragment id, title). */
    protected static ContentActivity screen(int fragmentId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentActivity.class);
        // Only key_fragment is set; no title extra is passed.
        intent.putExtra("key_fragment", fragmentId);
        ContentActivity a = launch(ContentActivity.class, intent);
        settle();
        return a;
    }

    /** Logs in through the password-login screen (MGo.goPwdLogin) and waits for the stored session. */
    protected static void login(String mobile, String password) {
        ContentActivity a = screen(ContentActivity.PWDLOGIN_FRAGMENT);
        ((TextView) a.findViewById(R.id.de_login_phone)).setText(mobile);
        ((TextView) a.findViewById(R.id.de_login_pwd)).setText(password);
        a.findViewById(R.id.btn_login).performClick();
        // A non-empty session preference is the sign of success, so this waits until the timeout
        // if the login is refused.
        waitFor(() -> !pref(Constants.SESSION).isEmpty());
    }

    protected static void loginDemo() {
        login(DEMO_MOBILE, DEMO_PASSWORD);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** A tap; ButterKnife takes one click per looper turn, so the main looper runs before and after it. */
    protected static void click(Activity a, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        click(a.findViewById(id));
    }

    protected static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    /** The first view under root (a dialog's decor view, say) that the test accepts, or null. */
    protected static View find(View root, Predicate<View> test) {
        if (test.test(root)) return root;
        // The search is depth-first in child order and returns the first match, root included.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = find(((ViewGroup) root).getChildAt(i), test);
            if (v != null) return v;
        }
        return null;
    }

    /** The first text view under root that shows exactly this text, or null. */
    protected static View find(View root, String text) {
        return find(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    /** Clicks the view of the dialog that shows this text (or the clickable view holding it), then lets the main looper run. */
    protected static void clickText(Dialog d, String text) {
        View v = find(d.getWindow().getDecorView(), text);
        assertNotNull("no " + text, v);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        settle();
    }

    /** Clicks every text view under root that shows exactly this text. */
    protected static void clickText(View root, String text) {
        // Unlike the Dialog overload, every matching view is clicked, not just the first, and no
        // looper step follows.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) clickText(((ViewGroup) root).getChildAt(i), text);
        }
    }

    /** The RecyclerView of the list with this id under root (inside it, for an EasyRecyclerView). */
    protected static RecyclerView list(View root, int id) {
        View v = root.findViewById(id);
        // An EasyRecyclerView wraps its RecyclerView, so the inner one is returned for it.
        return v instanceof EasyRecyclerView ? ((EasyRecyclerView) v).getRecyclerView() : (RecyclerView) v;
    }

    protected static RecyclerView list(Activity a, int id) {
        return list(a.getWindow().getDecorView(), id);
    }

    /** The list of a screen or page built on R.id.easyRecyclerView. */
    protected static RecyclerView list(View root) {
        return list(root, R.id.easyRecyclerView);
    }

    protected static RecyclerView list(Activity a) {
        return list(a, R.id.easyRecyclerView);
    }

    /** The row at this position, scrolled to and laid out. */
    protected static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        // The wait lasts until a holder exists for the position, that is, until the row has been
        // laid out after the scroll.
        waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Pulls the list under root down, as a swipe does: its spinner starts and its refresh listener runs. */
    protected static SwipeRefreshLayout pull(View root) {
        SwipeRefreshLayout s = (SwipeRefreshLayout) find(root, v -> v instanceof SwipeRefreshLayout);
        // setRefreshing(true) starts the spinner without calling the listener, so the private
        // mListener is fetched by reflection and called directly.
        s.setRefreshing(true);
        try {
            Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
            f.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) f.get(s)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return s;
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String pref(String key) {
        // The tests treat an empty result as "not stored", for example after logout.
        return PreferenceUtils.getString(RuntimeEnvironment.getApplication(), key);
    }
}
