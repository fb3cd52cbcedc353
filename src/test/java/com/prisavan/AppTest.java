/*
 * Gives each Robolectric test the same start. resetApp puts App's static navigation state back to
 * defaults, turns ads on and file logging off, releases HttpRequestHelper and signs in user 1001;
 * tests that need another user call signIn again. The await helpers idle the main looper in a loop
 * with real sleeps, so results from background requests get posted and handled.
 */
package com.prisavan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.prisavan.activities.MainActivity;
import com.prisavan.bean.HomeSelectCourse;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import app.paper.FileLogger;
import app.paper.HttpRequestHelper;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: a fresh app state, user 1001 of the backend stand-in signed in, and waits
 * for the stand-in's answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * The tab bar for template 2. tab() matches its titles, and its type numbers are the ones that
     * tapping stores in App.currentTab, for example 4 for the third tab.
     */
    protected static final String TABS = "[{\"title\":\"首页\",\"type\":\"1\"},{\"title\":\"班级\",\"type\":\"2\"},"
            + "{\"title\":\"精选\",\"type\":\"4\"},{\"title\":\"我的\",\"type\":\"6\"}]";

    protected App app;

    @Before
    public void resetApp() {
        app = App.getInstance();
        // -1 means no pending tab or course, the value MainActivity puts back after acting on one.
        App.pendingTab = -1;
        App.pendingCourseId = -1;
        App.currentTab = 0;
        App.classEntryBean = null;
        App.classEntryTarget = null;
        App.adEnabled = true;
        FileLogger.enabled = false;
        HttpRequestHelper.release();
        signIn("1001", "s1001");
    }

    protected void signIn(String uid, String sessionid) {
        // clear() empties the whole file first, so values such as nickname or icon from earlier
        // are dropped. The username is a fixed prefix followed by the uid.
        app.getSharedPreferences("user", 0).edit().clear().putString("uid", uid)
                .putString("sessionid", sessionid).putString("username", "1380000" + uid).apply();
    }

    /** Category 1210 as the backend sends it, with that template and tab bar (JSON). */
    protected static String home(int templateId, String tabs) {
        return "{\"categoryId\":1210,\"title\":\"一级消防工程师\",\"templateId\":" + templateId
                + ",\"courseList\":[{\"id\":\"5001\",\"title\":\"消防安全技术实务\"},"
                + "{\"id\":\"5002\",\"title\":\"消防安全技术综合能力\"}],\"appTabbarList\":" + tabs + "}";
    }

    protected static HomeSelectCourse homeCourse(int templateId, String tabs) {
        return new Gson().fromJson(home(templateId, tabs), HomeSelectCourse.class);
    }

    /** The signed-in user's preferences. */
    protected SharedPreferences userPrefs() {
        // Uses the same name as UserManager.prefs, built from the current uid, so call it after
        // signIn.
        return app.getSharedPreferences("user_" + App.getUserInfo(app).getUid(), 0);
    }

    /** Saves the home data as a previous start did. */
    protected void saveHome(int templateId, String tabs) {
        // Written under App_category, which MainActivity reads on start in place of opening the
        // subject picker.
        userPrefs().edit().putString("App_category", home(templateId, tabs)).apply();
    }

    protected static MainActivity startMain(Intent intent) {
        // setup() drives create, start, post-create, resume and visible, so the activity is fully
        // shown on return.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** Runs the main looper until the condition holds, while the backend answers. */
    protected static void await(BooleanSupplier condition) {
        // The deadline is wall-clock time because the loop really sleeps, which gives background
        // threads time to finish.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Idling before the check runs anything already posted, so work queued before the call
            // is seen on the first pass.
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                // A 20 ms pause per round allows roughly 500 rounds within the ten seconds.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** Lets pending answers arrive when nothing is to be seen. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 600;
        // Waiting on time alone still idles the looper throughout; use it for checks that
        // something did not happen.
        await(() -> System.currentTimeMillis() > end);
    }

    protected static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static Intent awaitStarted(Activity activity) {
        Intent[] next = new Intent[1];
        // The array lets the lambda keep the intent. getNextStartedActivity removes it from the
        // queue, so a second call would miss it.
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The alert that shows that message, once it shows. */
    protected static AlertDialog awaitAlert(String message) {
        // All three checks matter, because the latest dialog may be another type, already
        // dismissed, or showing other text. getMessage is a CharSequence, hence String.valueOf.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && message.equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage())));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    protected static void click(AlertDialog dialog, int whichButton) {
        dialog.getButton(whichButton).performClick();
        // Idles after the click so that work posted by the button's handler runs before the caller
        // checks.
        idle();
    }

    /** The bottom tab with that title. */
    protected static View tab(MainActivity activity, String title) {
        RecyclerView bar = activity.findViewById(R.id.mainbar_rv);
        // Measured and laid out by hand at 1080 wide and at most 200 high, so the bar has children
        // to search even if no layout pass has run yet.
        bar.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        bar.layout(0, 0, 1080, bar.getMeasuredHeight());
        for (int i = 0; i < bar.getChildCount(); i++) {
            View item = bar.getChildAt(i);
            if (title.equals(((TextView) item.findViewById(R.id.main_bar_tv)).getText().toString())) {
                return item;
            }
        }
        // A missing title fails the test instead of returning null.
        throw new AssertionError("no tab " + title);
    }
}
