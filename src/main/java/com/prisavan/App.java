/*
 * Process-wide application object. onCreate records the single instance and reads the market and
 * backend address from string resources before any screen runs. Static fields hold navigation
 * state that screens share, such as a pending tab and the pending jump that JumpHelper fills, and
 * releaseOnExit puts them back to their starting values. Instance fields keep the loaded category,
 * the chosen course and the current paper. getInstance returns null until onCreate has run.
 */
package com.prisavan;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.prisavan.activities.MainActivity;
import com.prisavan.bean.HomeSelectCourse;
import com.prisavan.bean.JumpParam;
import com.prisavan.bean.TestPaperNew;
import com.prisavan.bean.UserInfo;

import java.util.UUID;

/**
 * The application: settings, the stored user and the state that the screens share.
 */
public class App extends Application {

    private static App instance;

    /** Settings: the string resources "market" and "base_url" (the backend's address). */
    public static String market;
    public static String baseUrl;

    public static boolean isOfflineMode;
    public static boolean needExtraInit = true;
    /** -1 means no pending tab. */
    public static int pendingTab = -1;
    public static int pendingCourseId = -1;
    public static int currentTab;
    public static HomeSelectCourse.CourseListBean classEntryBean;
    public static JumpParam classEntryTarget;
    public static boolean adEnabled = true;
    public static boolean isVisitor;

    public HomeSelectCourse homeSelectCourse;
    public HomeSelectCourse.CourseListBean selectedCourse;
    public TestPaperNew testPaper;
    public boolean gioBindEnabled = true;

    private MainActivity mainActivity;
    private boolean mainTasksRunning;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come first, because getInstance and releaseOnExit both depend on it.
        instance = this;
        market = getString(R.string.market);
        baseUrl = getString(R.string.base_url);
    }

    public static App getInstance() {
        return instance;
    }

    public static UserInfo getUserInfo(Context context) {
        // Builds a new UserInfo on each call. All of them read and write the same "user"
        // preferences, so nothing is cached here.
        return new UserInfo(context);
    }

    /** A random id made on the first call and kept for this installation. */
    public static String getPhoneUuid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("device", Context.MODE_PRIVATE);
        String uuid = prefs.getString("phone_uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            // apply writes in the background, but the value is already in memory, so a second call
            // in the same run returns the same id.
            prefs.edit().putString("phone_uuid", uuid).apply();
        }
        return uuid;
    }

    /** Clears what the screens shared, once the user leaves the app. */
    public static void releaseOnExit() {
        // The values match the fields' initial values; instance fields other than testPaper are
        // left as they are.
        pendingTab = -1;
        pendingCourseId = -1;
        currentTab = 0;
        classEntryBean = null;
        classEntryTarget = null;
        instance.testPaper = null;
    }

    public void initMainTasks() {
        mainTasksRunning = true;
    }

    public void runExtraInit() {
        needExtraInit = false;
    }

    public void setMainActivity(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public void stopMainTasks() {
        mainTasksRunning = false;
    }

    public void releaseMainTasks() {
        mainActivity = null;
    }
}
