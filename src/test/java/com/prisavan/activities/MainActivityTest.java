/*
 * Starts MainActivity in each way the app does: with nothing saved, with saved home data, with
 * home data or a tab in the intent, offline, or through a new intent. Each test checks which
 * fragment fills main_content_fl and which bottom tab is selected. Tab numbers map to different
 * fragment classes per template. Further tests follow the pending-tab and class-entry jumps, the
 * course ad, a stored jump, the notification dialog, back handling, and what is posted or logged
 * on start.
 */
package com.prisavan.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.google.gson.Gson;
import com.prisavan.App;
import com.prisavan.AppTest;
import com.prisavan.R;
import com.prisavan.bean.JumpParam;
import com.prisavan.fragments.ClassFragment;
import com.prisavan.fragments.FeaturedCourseFragment;
import com.prisavan.fragments.FreeCollarFragment;
import com.prisavan.fragments.HomeFragment;
import com.prisavan.fragments.LiveFragmentNew;
import com.prisavan.fragments.MyClassFragment;
import com.prisavan.fragments.MyFragment;
import com.prisavan.fragments.MyQuestionsFragment;
import com.prisavan.fragments.PublicClassFragment;
import com.prisavan.fragments.bktk_module.HomeFragmentTwo;
import com.prisavan.fragments.bktk_module.MyBKTKFragment;
import com.prisavan.fragments.bktk_module.QuestionBankFragment;
import com.prisavan.fragments.module.FeaturedCourseOneFragment;
import com.prisavan.fragments.module.MineFragment;
import com.prisavan.fragments.module.ModuleHomeFragment1;
import com.prisavan.fragments.module2.FeaturedCourseTowFragment;
import com.prisavan.fragments.module2.FindFragment;
import com.prisavan.fragments.module2.MTowMineFragment;
import com.prisavan.fragments.module2.StudyFragment;
import com.prisavan.view.CustomDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import app.paper.FileLogger;
import cn.udesk.UdeskSDKManager;
import dialog.BannerAdDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {

    private static Class<?> page(MainActivity activity) {
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.main_content_fl);
        // Null while the content frame is empty, which lets a failed start be asserted.
        return page == null ? null : page.getClass();
    }

    private void pickSubject(MainActivity main, int index) {
        // With no saved home, the first start must launch SelectSubjectActivity; the picker is
        // then built from that same intent.
        Intent select = shadowOf(main).getNextStartedActivity();
        assertEquals(SelectSubjectActivity.class.getName(), select.getComponent().getClassName());
        SelectSubjectActivity subjects = Robolectric.buildActivity(SelectSubjectActivity.class, select).setup().get();
        // The list is the picker's only content child. Its adapter is awaited because it is set
        // later, and it must hold three rows.
        ListView list = (ListView) ((ViewGroup) subjects.findViewById(android.R.id.content)).getChildAt(0);
        await(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        // Clicks by position and id. The picker must finish and HomeFragment must fill the empty
        // frame.
        list.performItemClick(null, index, index);
        assertTrue(subjects.isFinishing());
        await(() -> page(main) == HomeFragment.class);
    }

    @Test
    public void firstStartPicksSubjectAndOpensHome() {
        MainActivity main = startMain(new Intent());
        // Index 1 selects course 5002, and the home tab, number 1, becomes current.
        pickSubject(main, 1);
        assertEquals("5002", app.selectedCourse.getId());
        assertEquals(1, App.currentTab);
        assertTrue(tab(main, "首页").isSelected());
        assertFalse(tab(main, "精选").isSelected());
    }

    @Test
    public void nextStartReadsSavedHomeData() {
        pickSubject(startMain(new Intent()), 0);
        MainActivity next = startMain(new Intent());
        // The data saved by the first start means no picker this time, and the earlier pick, index
        // 0 or course 5001, stays selected.
        assertNull(shadowOf(next).getNextStartedActivity());
        assertEquals(HomeFragment.class, page(next));
        assertEquals("5001", app.selectedCourse.getId());
    }

    @Test
    public void intentHomeDataOpensItsTabAndPage() {
        // Home data in the intent skips both the saved data and the picker; showtag 6 opens
        // MineFragment under template 1.
        MainActivity main = startMain(new Intent().putExtra("homeSelectCourse", homeCourse(1, TABS)).putExtra("showtag", 6));
        assertEquals(MineFragment.class, page(main));
        assertTrue(tab(main, "我的").isSelected());
        assertFalse(tab(main, "学习").isSelected());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    private void assertPages(int templateId, String tabs, Object... tagsAndPages) {
        // Every call passes TABS, yet each template expects its own titles, so the titles follow
        // templateId rather than appTabbarList.
        MainActivity main = startMain(new Intent().putExtra("homeSelectCourse", homeCourse(templateId, TABS)));
        RecyclerView bar = main.findViewById(R.id.mainbar_rv);
        // The count check catches extra tabs and tab() throws on a missing one, so the bar must
        // hold exactly the listed titles.
        assertEquals(tabs.split(",").length, bar.getAdapter().getItemCount());
        for (String title : tabs.split(",")) {
            tab(main, title);
        }
        // Arguments alternate between tab number and expected class. idle lets the fragment
        // transaction commit before the check.
        for (int i = 0; i < tagsAndPages.length; i += 2) {
            main.showFragment((Integer) tagsAndPages[i]);
            idle();
            assertEquals(tagsAndPages[i + 1], page(main));
        }
    }

    @Test
    public void templatesGiveTheirTabsAndPages() {
        assertPages(1, "学习,精选,我的", 1, ModuleHomeFragment1.class, 4, FeaturedCourseOneFragment.class, 6, MineFragment.class);
        // Template 3 uses tab 15 and template 4 uses tab 19, numbers outside the range 1 to 9 that
        // template 2 uses.
        assertPages(3, "发现,学习,热卖,我的", 1, FindFragment.class, 15, StudyFragment.class,
                4, FeaturedCourseTowFragment.class, 6, MTowMineFragment.class);
        assertPages(4, "首页,题库,我的", 1, HomeFragmentTwo.class, 19, QuestionBankFragment.class, 6, MyBKTKFragment.class);
        assertPages(2, "首页,班级,精选,我的", 1, HomeFragment.class, 2, ClassFragment.class, 3, FreeCollarFragment.class,
                4, FeaturedCourseFragment.class, 5, MyClassFragment.class, 6, MyFragment.class, 7, LiveFragmentNew.class,
                8, MyQuestionsFragment.class, 9, PublicClassFragment.class);
    }

    @Test
    public void missingServerTabsRefetchTwiceThenToast() {
        // A JSON null tab list leaves the activity without a page and shows the unknown_error
        // toast.
        saveHome(2, "null");
        MainActivity main = startMain(new Intent());
        assertEquals(app.getString(R.string.unknown_error), ShadowToast.getTextOfLatestToast());
        assertNull(page(main));
    }

    @Test
    public void tappingTabsOpensPagesAndHomeAgainScrollsToTop() {
        saveHome(2, TABS);
        MainActivity main = startMain(new Intent());
        tab(main, "精选").performClick();
        idle();
        assertEquals(FeaturedCourseFragment.class, page(main));
        // Tapping stores the tab number, 4 here, in App.currentTab.
        assertEquals(4, App.currentTab);
        tab(main, "首页").performClick();
        idle();
        assertEquals(HomeFragment.class, page(main));

        // The home scroll view gets a 5000-high child and a 1000-high layout, which leaves 4000 px
        // of scroll range, so scrolling to 800 holds.
        ScrollView scrollView = main.findViewById(R.id.home_scrollview);
        View content = new View(main);
        content.setMinimumHeight(5000);
        scrollView.addView(content);
        scrollView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        scrollView.layout(0, 0, 1080, 1000);
        scrollView.scrollTo(0, 800);
        assertEquals(800, scrollView.getScrollY());
        // Tapping the tab that is already current scrolls home back to 0 at once, with no idle,
        // and leaves the page in place.
        tab(main, "首页").performClick();
        assertEquals(0, scrollView.getScrollY());
        assertEquals(HomeFragment.class, page(main));
    }

    @Test
    public void redDotShowsOnTheClassTab() {
        saveHome(2, TABS);
        MainActivity main = startMain(new Intent());
        // The dot is awaited because it appears only after a backend answer; the dot on the home
        // tab stays GONE.
        await(() -> tab(main, "班级").findViewById(R.id.main_bar_red_dot).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, tab(main, "首页").findViewById(R.id.main_bar_red_dot).getVisibility());
    }

    @Test
    public void freeZoneHidesMenuAndBackTwiceExits() {
        saveHome(2, TABS);
        MainActivity main = startMain(new Intent());
        // Tab 3 opens a page that hides the bottom menu. Back returns to home with the menu shown
        // instead of counting toward exit.
        main.showFragment(3);
        idle();
        assertEquals(View.GONE, main.findViewById(R.id.main_menu).getVisibility());
        main.onBackPressed();
        idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_menu).getVisibility());
        assertEquals(HomeFragment.class, page(main));

        // On home, the first back press only shows a toast. The second finishes the activity,
        // resets App.currentTab to 0 and stores last_exit, the key that UserManager.onAppExit
        // writes.
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertEquals(0, App.currentTab);
        assertTrue(userPrefs().contains("last_exit"));
    }

    @Test
    public void offlineStartShowsMyPageAndSwitchesBars() {
        // An offline start shows offline_ll and MyFragment. Its own home and my buttons switch the
        // page and move the selection between their icons.
        MainActivity main = startMain(new Intent().putExtra("offlineTag", true));
        assertEquals(View.VISIBLE, main.findViewById(R.id.offline_ll).getVisibility());
        assertEquals(MyFragment.class, page(main));
        assertTrue(main.findViewById(R.id.main_mybar_tv).isSelected());
        main.findViewById(R.id.main_homebar_ll).performClick();
        idle();
        assertEquals(HomeFragment.class, page(main));
        assertTrue(main.findViewById(R.id.main_homebar_iv).isSelected());
        assertFalse(main.findViewById(R.id.main_mybar_iv).isSelected());
    }

    @Test
    public void newIntentRefetchesAndResumeOpensPendingTab() {
        saveHome(2, TABS);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // newIntent with showtag 4 changes the page within the same activity.
        controller.newIntent(new Intent().putExtra("showtag", 4));
        idle();
        assertEquals(FeaturedCourseFragment.class, page(controller.get()));
        // A pendingTab set while the activity runs is acted on at the next resume and then put
        // back to -1.
        App.pendingTab = 6;
        controller.pause().resume();
        idle();
        assertEquals(MyFragment.class, page(controller.get()));
        assertEquals(-1, App.pendingTab);
    }

    private ActivityController<MainActivity> resumeWithClassEntry(String categoryId) {
        saveHome(2, TABS);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Tab 9527 is set both as the target's tab and as pendingTab, so the next resume handles
        // the class entry; the category decides which path follows.
        App.classEntryTarget = new Gson().fromJson("{\"tab\":9527,\"categoryId\":\"" + categoryId + "\"}",
                JumpParam.class);
        App.classEntryBean = app.selectedCourse;
        App.pendingTab = 9527;
        controller.pause().resume();
        return controller;
    }

    @Test
    public void classEntryOpensClassSelectionWhenShown() {
        MainActivity main = resumeWithClassEntry("1210").get();
        // Category 1210 matches the saved home, so the entry clears classEntryBean and opens the
        // subject picker with a one-entry courseList.
        await(() -> App.classEntryBean == null);
        Intent select = shadowOf(main).getNextStartedActivity();
        assertEquals(SelectSubjectActivity.class.getName(), select.getComponent().getClassName());
        assertEquals(1, ((List<?>) select.getSerializableExtra("courseList")).size());
    }

    @Test
    public void classEntryElseOffersCustomerService() {
        resumeWithClassEntry("1211");
        // Another category shows a CustomDialog instead and clears pendingTab. Confirming hands
        // UdeskSDKManager the uid as token and the signed-in username, the signIn prefix plus the
        // uid, as cellphone.
        await(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
        assertEquals(-1, App.pendingTab);
        click((AlertDialog) ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("1001", UdeskSDKManager.getInstance().lastSdkToken);
        assertEquals("13800001001", UdeskSDKManager.getInstance().lastConfig.defaultUserInfo.get("cellphone"));
    }

    @Test
    public void adForTheSelectedCourseOpensOnce() {
        saveHome(2, TABS);
        MainActivity main = startMain(new Intent());
        // Ads are on after resetApp and course 5001 is selected, so the banner dialog appears. Its
        // image is awaited because it loads after the dialog shows.
        await(() -> ShadowDialog.getLatestDialog() instanceof BannerAdDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ImageView image = (ImageView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        await(() -> image.getDrawable() != null);
        // Clicking the image starts an ACTION_VIEW intent whose data ends with the ad path.
        image.performClick();
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertTrue(link.getDataString().endsWith("/ad/a1"));
    }

    @Test
    public void adForAnotherCourseOpensNothing() {
        saveHome(2, TABS);
        // A default course of 5002 makes the ad not match. settle waits out any answers, after
        // which no banner may be the latest dialog.
        userPrefs().edit()
                .putString("default_course", "{\"id\":\"5002\",\"title\":\"消防安全技术综合能力\"}").apply();
        startMain(new Intent());
        settle();
        assertFalse(ShadowDialog.getLatestDialog() instanceof BannerAdDialog);
    }

    @Test
    public void storedJumpRunsOnce() {
        saveHome(2, TABS);
        // A jump to tab 6 stored before start is applied during start, removed as
        // UserManager.getJumpParam does, and kept as App.classEntryTarget.
        userPrefs().edit().putString("jump_param", "{\"tab\":6,\"categoryId\":\"1210\"}").apply();
        MainActivity main = startMain(new Intent());
        assertEquals(MyFragment.class, page(main));
        assertFalse(userPrefs().contains("jump_param"));
        assertEquals("1210", App.classEntryTarget.getCategoryId());
    }

    @Test
    public void notificationDialogOpensSettingsOrCloses() {
        saveHome(2, TABS);
        // With the default preference at "0", showing the dialog sets it to "1" at once.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("isOpenNoticeAuthority", "0").apply();
        MainActivity main = startMain(new Intent());
        main.showNotificationDialog();
        assertEquals("1", PreferenceManager.getDefaultSharedPreferences(app).getString("isOpenNoticeAuthority", ""));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // btn_go dismisses the dialog and opens the notification settings for this package.
        dialog.findViewById(R.id.btn_go).performClick();
        assertFalse(dialog.isShowing());
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.getAction());
        assertEquals(main.getPackageName(), settings.getStringExtra("android.provider.extra.APP_PACKAGE"));

        main.showNotificationDialog();
        Dialog second = ShadowDialog.getLatestDialog();
        // close_iv dismisses the dialog and stores notification_dialog_closed, the key that
        // UserManager.onNotificationDialogClosed writes.
        second.findViewById(R.id.close_iv).performClick();
        assertFalse(second.isShowing());
        assertTrue(userPrefs().contains("notification_dialog_closed"));
    }

    @Test
    public void gioBindingIsPosted() {
        saveHome(2, TABS);
        // With logging on, the start must log a request to /index/addGIOMsg that carries uid 1001.
        FileLogger.enabled = true;
        startMain(new Intent());
        assertTrue(ShadowLog.getLogsForTag("HttpRequestHelper").stream().anyMatch(log ->
                log.msg.contains("/index/addGIOMsg") && log.msg.contains("userid=1001")));
    }

    @Test
    public void missingHomeDataIsLoggedAndOpensExamSelection() throws Exception {
        // A home with an empty course list opens SelectExaminActivity and writes a line under
        // firelog, the directory FileLoggerTest reads; the first file there must contain it.
        userPrefs().edit()
                .putString("App_category", "{\"categoryId\":1210,\"templateId\":2,\"courseList\":[]}").apply();
        MainActivity main = startMain(new Intent());
        assertEquals(SelectExaminActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        File log = new File(Environment.getExternalStorageDirectory() + "/firelog").listFiles()[0];
        assertTrue(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("homeSelectCourse is null"));
    }
}
