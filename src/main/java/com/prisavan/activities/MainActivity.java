/*
 * Runs the app's main screen: a bottom tab bar drawn by a RecyclerView above a content frame whose
 * fragment is swapped for each tab type. onCreate reads screen metrics, the saved default subject
 * and the launch extras. Offline it shows the "my" tab straight away. Online it either builds the
 * home from the HomeSelectCourse passed in or loads it first, then initCourseAndTabs builds the
 * tab list, picks the tab and subject, commits the fragment and may request a modal ad. Much state
 * is shared through static fields and App fields such as pendingTab, currentTab and
 * selectedCourse, so bindViews must run before any tab is shown or the tab bar is built.
 */
package com.prisavan.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.udesk.UdeskSDKManager;
import cn.udesk.config.UdeskConfig;

import com.prisavan.App;
import com.prisavan.R;
import com.prisavan.bean.ADMData;
import com.prisavan.bean.HomeSelectCourse;
import com.prisavan.bean.JumpParam;
import com.prisavan.bean.MainBarList;
import com.prisavan.bean.ViewPagerBanner;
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
import com.prisavan.view.CustomToast;
import com.prisavan.view.MyScrollView;
import com.gensee.vod.VodSite;
import com.google.gson.Gson;
import com.growingio.android.sdk.collection.GrowingIO;
import com.tencent.bugly.beta.Beta;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import adapter.MainBarAdapter;

import dialog.BannerAdDialog;

import init.AppInitializer;

import manager.UserManager;

import app.paper.AppExitHelper;
import app.paper.FileLogger;
import app.paper.HttpRequestHelper;
import app.paper.JumpHelper;
import app.paper.ListUtils;
import app.paper.NetworkChecker;

/**
 * Implements the click listener only for the two offline tab layouts that bindViews wires up; the
 * online tab bar reports clicks through MainBarAdapter's listener instead.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 课程首页
     */
    public ModuleHomeFragment1 moduleHomeFragment;
    /**
     * Set only when tab 1 is shown under a template other than 1, 3 or 4 in a non-module app;
     * showNotificationDialog calls into it, so it must be non-null before that dialog opens.
     */
    public HomeFragment homeFragment;
    /**
     * 我参与的班级
     */
    public static MyClassFragment myClassFragment;
    /**
     * Static and replaced with a new instance every time tab 2 is shown, so other screens reach
     * the latest class fragment through it.
     */
    public static ClassFragment classFragment;
    /**
     * 班级直播
     */
    public LiveFragmentNew liveFragment;
    /**
     * 免费专区
     */
    public FreeCollarFragment freeCollarFragment;
    /**
     * 精选课程
     */
    private FeaturedCourseFragment featuredCourseFragment;
    private FeaturedCourseOneFragment featuredCourseOneFragment;

    /**
     * 我的
     */
    private MyFragment myFragment;
    private MineFragment mineFragment;

    /**
     * Source of the course list, the server tab list and the template id; resolveTemplateId
     * replaces a null value with an empty instance whose template is 0.
     */
    public HomeSelectCourse homeSelectCourse;

    /**
     * 所有内容展示区域
     */
    private FrameLayout contentFrame;
    /**
     * 新底部标签栏
     */
    private RecyclerView tabBarRecyclerView;
    /**
     * Static and rebuilt on every setupTabBar call; onDestroy clears it only when this screen
     * still owns the static menu view.
     */
    public static MainBarAdapter tabAdapter;
    private LinearLayout homeBarLayout, myBarLayout;
    /**
     * Static views assigned in bindViews; they stay reachable from outside this screen until
     * onDestroy clears them.
     */
    public static LinearLayout offlineLayout;
    public static LinearLayout mainMenuLayout;

    /**
     * First read from the saved "default_course" JSON, then replaced in initCourseAndTabs by the
     * chosen list entry or by the saved object when its id is still listed.
     */
    public HomeSelectCourse.CourseListBean selectedCourseBean;

    /**
     * 选择的科目
     */
    private List<HomeSelectCourse.CourseListBean> courseList;
    /**
     * Per-user preferences named "user_" plus the uid; they hold "default_course" and the
     * "App_category" home data that fetchHomeCourseData reads back.
     */
    private SharedPreferences appCategoryPrefs;
    public static boolean autoSelectCourse = true;
    public static boolean autoPromptSelection = true;
    public static int currentIndex;
    public static int currentSubIndex;
    /**
     * 启动时传入的tag
     */
    public int startTag;
    private int pendingTabType = Integer.MIN_VALUE;
    /**
     * 用于记录首次按返回键点击时间
     */
    private long firstTime = 0;
    /**
     * 是否展示免费专区
     */
    private boolean isFreeCollarMode;
    public SharedPreferences defaultPrefs;
    /**
     * The screen fields below are filled once in onCreate; the dp values are the pixel values
     * divided by the density and cut to int.
     */
    public static int screenWidthPx;  //宽度px
    public static int screenHeightPx; //高度px
    public static int screenWidthDp;  //宽度dp
    public static int screenHeightDp; //高度dp
    public static int screenDensityDpi;//屏幕像素密度
    public static float screenDensity; //屏幕像素密度比例

    //记录离线模式
    private boolean isOffline = false;
    /**
     * Set true in onCreate and cleared only after showAdBanner actually opens the dialog, so at
     * most one ad dialog appears per creation of this screen.
     */
    private boolean shouldShowAdBanner = false;
    /**
     * Filled from the server response, replaced by a fixed list per template, or swapped for
     * homeSelectCourse's own list, which can be null and then triggers a refetch.
     */
    public List<MainBarList> tabBarList = new ArrayList<>();
    /**
     * Last red-dot state from fetchRedDot; pushed to the adapter when the response arrives.
     */
    private boolean isRedDot = false;
    /**
     * Subject id from the latest onNewIntent; handleMessage passes it to initCourseAndTabs only
     * when a tag is pending there.
     */
    private String courseId;
    /**
     * Counts refetches when the tab list comes out null; the count is 0 then 1 before each refetch
     * and at 2 an error toast is shown instead.
     */
    private int requestTimes = 0;
    /**
     * -1 means no tag is pending; handleMessage then falls back to initHome(1) and resets the
     * field to -1 after use.
     */
    private int fetchCategoryStatus = -1;

    /**
     * Order matters here: per-user preferences are opened before any fetch, because
     * fetchHomeCourseData's single-category branch reads appCategoryPrefs immediately.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //GIO更新登录用户信息
        GrowingIO.getInstance().setUserId(App.getUserInfo(context).getUid());
        setContentView(R.layout.com_main_layout);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidthPx = dm.widthPixels;
        screenHeightPx = dm.heightPixels;
        screenDensityDpi = dm.densityDpi;
        screenDensity = dm.density;
        // Example: 1080 px wide at density 3.0 gives 360 dp; a fractional result such as 411.4 is
        // cut to 411.
        screenWidthDp = (int) (screenWidthPx / screenDensity);
        screenHeightDp = (int) (screenHeightPx / screenDensity);
        // Both the offline and online paths need this field, so it is assigned before the intent
        // is examined.
        appCategoryPrefs = getSharedPreferences("user_" + App.getUserInfo(context).getUid(),
                MODE_PRIVATE);
        String declaredCategory = appCategoryPrefs.getString("default_course", "");
        // Gson parses the saved subject; initCourseAndTabs later overrides this value once the
        // course list is known.
        selectedCourseBean = new Gson().fromJson(declaredCategory,
                HomeSelectCourse.CourseListBean.class);

        Intent intent = getIntent();
        startTag = intent.getIntExtra("tag", 2); // 范例：startTag = 2 代表班级
        shouldShowAdBanner = true;
        // The chained assignment sets the global offline flag and this screen's copy to the same
        // extra value.
        isOffline = App.isOfflineMode = intent.getBooleanExtra("offlineTag", false);
        // 1 is the default and initCourseAndTabs replaces it with the type of the first tab.
        int showTag = intent.getIntExtra("showtag", 1);
        // Offline mode binds views first because offlineLayout is assigned in bindViews, then
        // shows tab 6 without building the RecyclerView tab bar.
        if (isOffline) {
            bindViews();
            offlineLayout.setVisibility(View.VISIBLE);
            homeSelectCourse = App.getInstance().homeSelectCourse;
            showFragment(6);
        } else {
            // defaultPrefs is only set on the online path and stays null offline.
            defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
            homeSelectCourse = (HomeSelectCourse) intent
                    .getSerializableExtra("homeSelectCourse");
            // Views are bound before initHome, because setupTabBar and showFragment use the
            // RecyclerView, the content frame and the static menu layout.
            bindViews();
            App.getInstance().initMainTasks();
            if (App.needExtraInit) {
                App.getInstance().runExtraInit();
            }
            // Registers this screen with App after the main tasks are started.
            App.getInstance().setMainActivity(this);

            // The passed data is used directly only when it has a non-empty course list and a
            // non-empty tab list; otherwise the home data is loaded first.
            if (homeSelectCourse != null && !ListUtils.isEmpty(homeSelectCourse.getCourseList()) && !homeSelectCourse.isEmptyBarList()) {
                initHome(showTag);
            } else {
                fetchHomeCourseData(showTag);
            }

            //判断是否Gio账号
            if (App.getInstance().gioBindEnabled) {
                // Runs only when App enables the analytics account binding; its response is
                // ignored.
                bindGioAccount();
            }
        }
        // Runs on both the offline and online paths after setup.
        AppInitializer.getInstance().init(context);
    }

    /**
     * Static; true from onResume until onDestroy, as onPause leaves it unchanged.
     */
    public static boolean isResumed;

    /**
     * A reused main screen refreshes its data from the new intent instead of being recreated.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // Replacing the stored intent lets showFragment's case 2 read the new "isClass" extra
        // through getIntent().
        setIntent(intent);
        int showTag = intent.getIntExtra("showtag", 1);
        // The free zone tab hides the menu, so it is shown again before the new data is loaded.
        mainMenuLayout.setVisibility(View.VISIBLE);
        homeSelectCourse = (HomeSelectCourse) intent
                .getSerializableExtra("homeSelectCourse");
        // Kept in the field so handleMessage can later pass it on to initCourseAndTabs.
        courseId = intent.getStringExtra("courseId");
        // When App.pendingTab already holds 9528 the tag is forced to that value, which
        // initCourseAndTabs keeps and then maps to showFragment(5).
        if (App.pendingTab == 9528) {
            showTag = 9528;
        }
        fetchHomeCourseData(showTag);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        isResumed = false;
        App.getInstance().stopMainTasks();
        App.getInstance().releaseMainTasks();
        Beta.unregisterDownloadListener();
        // The static views are released while they are still this screen's; a newer main screen
        // keeps its own.
        if (mainMenuLayout == findViewById(R.id.main_menu)) {
            tabAdapter = null;
            offlineLayout = null;
            mainMenuLayout = null;
        }
    }

    /**
     * 获取首页数据
     */
    public void fetchHomeCourseData(int showTag) {
        // With a single configured category (no comma), the home data comes from the
        // "App_category" JSON in the per-user preferences, and the method returns before any
        // request. If nothing is stored, subject selection is opened with this activity's handler.
        if (!"1210".contains(",")) {
            //只配置了单个考试
            String selectExaminSubject = appCategoryPrefs.getString("App_category", null);

            // Passing this activity's handler lets the selection screen report back;
            // handleMessage's case 1824 is the branch here that accepts a HomeSelectCourse, saves
            // it as "App_category" and builds the home.
            if (TextUtils.isEmpty(selectExaminSubject)) {
                SelectSubjectActivity.startForCategories(context, handler, "1210");
            } else {
                // Once "App_category" is stored, later calls build the home straight from it
                // without a request.
                homeSelectCourse = new Gson().fromJson(selectExaminSubject, HomeSelectCourse.class);
                initHome(showTag);
            }
            return;
        }

        // Session id, uid and market identify the user for the interest-course request.
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", App.getUserInfo(context).getSessionid());
        params.put("uid", App.getUserInfo(context).getUid());
        params.put("market", App.market);
        // The loading view is dismissed first thing in both the success and the error callback.
        showLoading(false);
        HttpRequestHelper.request(context, requestTag, App.baseUrl + "/exam/findUserInterestCourse", "【首页】第四步_获取首页顶部选择的考试及科目", params, response -> {
            dismissLoading();
            try {
                JSONObject object = new JSONObject(response);
                int errcode = object.optInt("errcode");
                if (errcode == 0) {

                    JSONObject interestExamObj = object.optJSONObject("interestExam");
                    homeSelectCourse = new Gson().fromJson(interestExamObj.toString(), HomeSelectCourse.class);
                    // isShowUnit is read from the top-level response, not from the interestExam
                    // object.
                    homeSelectCourse.setIsShowUnit(object.optInt("isShowUnit"));
                    JSONArray mainBarArray = object.optJSONArray("appTabbarList");
                    // An absent or empty appTabbarList leaves tabBarList and the parsed object's
                    // own tab list as they were.
                    if (mainBarArray != null && mainBarArray.length() > 0) {
                        tabBarList.clear();
                        for (int i = 0; i < mainBarArray.length(); i++) {
                            MainBarList bar = new Gson().fromJson(mainBarArray.opt(i).toString(), MainBarList.class);
                            tabBarList.add(bar);
                        }
                        homeSelectCourse.setAppTabbarList(tabBarList);
                    }
                    // 判断返回的考试是否在配置的考试中
                    boolean resultbool = true;
                    // resultbool ends true only when some configured id equals the returned
                    // category; each non-matching id sets it false until a match breaks the loop.
                    // Example: "1210,1300" with category 1300 gives false, then true.
                    if ("1210".contains(",")) {
                        String categoryId = String.valueOf(homeSelectCourse.getCategoryId());
                        String[] categoryIdList = "1210".split(",");
                        for (String targetCategoryId : categoryIdList) {
                            if (targetCategoryId.equals(categoryId)) {
                                resultbool = true;
                                break;
                            } else {
                                resultbool = false;
                            }
                        }
                    }
                    // A returned category outside the configured list opens exam selection instead
                    // of the home; the selection screen class is chosen by a package-name
                    // comparison.
                    if (!resultbool && "1210".contains(",")) {

                        Intent intentSelect = new Intent(context, SelectExaminActivity.class);
                        if ("com.bkquestionbank".equals("com.prisavan_fire")) {
                            intentSelect = new Intent(context, SelectExaminTwoActivity.class);
                        }
                        startActivity(intentSelect);
                    } else {
                        // initHome is posted through the handler, so it runs as a later message of
                        // that handler rather than inside the response callback.
                        handler.post(() -> initHome(showTag));
                    }
                }
            } catch (JSONException e) {
                // A malformed response is only logged; the loading view was already dismissed.
                e.printStackTrace();
            }
        }, error -> {
            dismissLoading();
            showToast(R.string.network_error);
        });
    }

    /**
     * 获取是否有班级入口
     *
     * @param categoryId
     */
    public void checkClassEntry(String categoryId) {
        // Called from onResume while App.pendingTab is 9527; the category id comes from
        // App.classEntryTarget.
        Map<String, String> params = new HashMap<>();
        params.put("market", App.market);
        params.put("categoryId", categoryId);
        showLoading(false);
        HttpRequestHelper.request(context, requestTag, App.baseUrl + "/exam/findClassTabbar", "【首页】获取该考试是否有班级", params, response -> {
            dismissLoading();
            try {
                JSONObject object = new JSONObject(response);
                int errcode = object.optInt("errcode");
                // Nothing happens unless errcode is 0 and the response has an "isShow" field.
                if (errcode == 0 && object.has("isShow")) {
                    // With "isShow" equal to "1", a stored App.classEntryBean opens subject
                    // selection with that single course and is then cleared so it is not reused;
                    // without one, the pending tab is reset to -1.
                    if (object.optString("isShow").equals("1")) {
                        List<HomeSelectCourse.CourseListBean> courseListTemp = new ArrayList<>();
                        if (App.classEntryBean != null) {
                            courseListTemp.add(App.classEntryBean);
                            SelectSubjectActivity.startForClass(context, courseListTemp, categoryId, 0, -2);
                            App.classEntryBean = null;
                        } else {
                            App.pendingTab = -1;
                        }
                    } else {
                        // Any other "isShow" value shows a dialog offering the customer-service
                        // chat or a plain dismiss.
                        MainActivity.this.showMessageDialog(null, "暂无班级学习功能模块，如有疑问请联系客服", "联系客服", new CustomDialog.DialogButtonListener() {
                            @Override
                            public void onClick(int button, View v) {
                                // The chat is opened only when a network is available; otherwise
                                // the loading view is closed and a network error is shown.
                                if (NetworkChecker.isAvailable(MainActivity.this)) {
                                    //uid即为sdk_token
                                    String uid = App.getUserInfo(context).getUid();
                                    UdeskConfig.Builder builder = new UdeskConfig.Builder();
                                    Map<String, String> info = new HashMap<>();
                                    // The chat user is identified by uid, nickname and username
                                    // from the stored user info.
                                    info.put("sdk_token", uid);
                                    info.put("nick_name", App.getUserInfo(context).getNickname());
                                    info.put("cellphone", App.getUserInfo(context).getUsername());
                                    info.put("description", "用户");
                                    builder.setdefaultUserInfo(info);
                                    UdeskSDKManager.getInstance().entryChat(context, builder.build(), uid);
                                } else {
                                    dismissLoading();
                                    showToast(R.string.network_error);
                                }
                            }
                        }, "我知道了", new CustomDialog.DialogButtonListener() {
                            @Override
                            public void onClick(int button, View v) {
                                dismissLoading();
                            }

                        });
                        // Resetting the pending tab stops onResume from starting the same
                        // class-entry check again.
                        App.pendingTab = -1;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }, error -> {
            dismissLoading();
            showToast(R.string.network_error);
        });
    }

    /**
     * 获取是否有班级红点
     */
    public void fetchRedDot(String categoryId, String type) {
        // setupTabBar calls this with type "8"; it reuses the class-tab endpoint to read the
        // "redDot" flag.
        Map<String, String> params = new HashMap<>();
        params.put("market", App.market);
        params.put("categoryId", categoryId);
        params.put("type", type);
        params.put("uid", App.getUserInfo(context).getUid());
        params.put("sessionid", App.getUserInfo(context).getSessionid());
        showLoading(false);
        HttpRequestHelper.request(context, requestTag, App.baseUrl + "/exam/findClassTabbar", "【首页】获取该考试是否有班级", params, response -> {
            dismissLoading();
            try {
                JSONObject object = new JSONObject(response);
                int errcode = object.optInt("errcode");
                if (errcode == 0) {
                    // Only the string "1" turns the dot on; a missing field or any other value
                    // turns it off.
                    if (object.has("redDot") && "1".equals(object.optString("redDot"))) {
                        isRedDot = true;
                    } else {
                        isRedDot = false;
                    }
                    // The static adapter may have been cleared by onDestroy before the response
                    // arrives, so the flag is only pushed when it exists.
                    if (null != tabAdapter) {
                        tabAdapter.setRedDot(isRedDot);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            dismissLoading();
            showToast(R.string.network_error);
        });
    }

    /**
     * 展示、更新tabbar
     */
    public void setupTabBar(int selectedPos, boolean isReLoadList, boolean isShowRed) {

        // The list can be null after initCourseAndTabs copies a null server list into it.
        if (tabBarList == null) {
            showToast(R.string.unknown_error);
            return;
        }
        int homeBarLen = tabBarList.size();
        // One span per tab puts every tab in a single row; for example four tabs give four equal
        // columns.
        GridLayoutManager layoutManager = new GridLayoutManager(this, homeBarLen);
        tabBarRecyclerView.setLayoutManager(layoutManager);
        RecyclerView.RecycledViewPool pool =
                tabBarRecyclerView.getRecycledViewPool();
        // Keeps up to 10 recycled views of view type 0 for the rebuilt tab bar.
        pool.setMaxRecycledViews(0, 10);
        tabBarRecyclerView.setRecycledViewPool(pool);
        // A new adapter is built on every call; resolveTemplateId on this line also guarantees
        // homeSelectCourse is non-null for the red-dot request below.
        tabAdapter = new MainBarAdapter(selectedPos, context, tabBarList, resolveTemplateId(), isReLoadList, isShowRed);
        // The adapter is attached before the red-dot request, so the response's setRedDot reaches
        // this adapter.
        tabBarRecyclerView.setAdapter(tabAdapter);
        //请求接口判断是否显示红点
        fetchRedDot(String.valueOf(homeSelectCourse.getCategoryId()), "8");
        tabAdapter.setItemListener(new MainBarAdapter.MainBarItemListener() {

            @Override
            public void onItemClick(View v) {
                // The tapped view's adapter position indexes tabBarList, whose type strings are
                // parsed to the showFragment tags.
                int position = tabBarRecyclerView.getChildAdapterPosition(v);
                // Tapping the tab that is already current does nothing; another tab updates the
                // adapter selection and then swaps the fragment.
                if (App.currentTab != Integer.valueOf(tabBarList.get(position).getType())) {
                    tabAdapter.setSelectedType(Integer.valueOf(tabBarList.get(position).getType()));
                    showFragment(Integer.valueOf(tabBarList.get(position).getType()));
                }
            }

            @Override
            public void onScrollToTop(View v) {
                // Requires the fragment in main_content_fl to have a home_scrollview in its view,
                // which is scrolled to the top.
                MyScrollView scrollView =
                        getSupportFragmentManager().findFragmentById(R.id.main_content_fl).getView().findViewById(R.id.home_scrollview);
                scrollView.fullScroll(View.FOCUS_UP);
            }
        });
    }

    /**
     * Shorthand used by initCourseAndTabs and showFragment: no list reload and no red dot.
     */
    public void setupTabBarDefault(int selectedPos) {
        setupTabBar(selectedPos, false, false);
    }

    //返回底部标签栏的adapter
    public MainBarAdapter getTabAdapter() {
        return tabAdapter;
    }

    /**
     * Builds the tab list, picks the start tab and subject, shows the fragment, then runs a
     * pending jump and the ad request, in that order.
     */
    private void initCourseAndTabs(int showTag, String courseId) {
        // Without a course list the exam selection screen opens and nothing else runs, which also
        // guarantees courseList.get(0) below has an element.
        if (homeSelectCourse == null || ListUtils.isEmpty(homeSelectCourse.getCourseList())) {
            FileLogger.error("VolleyHttpUtil", "-----------homeSelectCourse is null or homeSelectCourse.getCourseList() is null");
            Intent intent = new Intent(context, SelectExaminActivity.class);
            startActivity(intent);
            return;
        }
        // The switch runs on a fixed name: the two listed names get a fixed three-tab list, and
        // any other name picks by template id.
        switch ("com.prisavan_fire") {
            case "cn.bkw_fire_control":
            case "com.prisavan_abuildingtfw":
                tabBarList.clear();
                tabBarList.add(new MainBarList(R.drawable.main_homebar_selector, "学习", 1));
                tabBarList.add(new MainBarList(R.drawable.main_icon_study_selector, "精选", 4));
                tabBarList.add(new MainBarList(R.drawable.main_mybar_selector, "我的", 6));
                break;
            default:
                // Templates 1, 3 and 4 use fixed lists whose third argument is the tab type passed
                // to showFragment; template 3, for example, gives types 1, 15, 4 and 6.
                switch (resolveTemplateId()) {
                    case 1:
                        tabBarList.clear();
                        tabBarList.add(new MainBarList(R.drawable.main_homebar_selector1, "学习", 1));
                        tabBarList.add(new MainBarList(R.drawable.main_icon_study_selector1, "精选", 4));
                        tabBarList.add(new MainBarList(R.drawable.main_mybar_selector1, "我的", 6));
                        break;
                    case 3:
                        tabBarList.clear();
                        tabBarList.add(new MainBarList(R.drawable.main_icon_find_selector, "发现", 1));
                        tabBarList.add(new MainBarList(R.drawable.main_icon_study_selector, "学习", 15));
                        tabBarList.add(new MainBarList(R.drawable.main_icon_hot_sale_selector, "热卖", 4));
                        tabBarList.add(new MainBarList(R.drawable.main_icon_my_selector, "我的", 6));
                        break;
                    case 4:
                        tabBarList.clear();
                        tabBarList.add(new MainBarList(R.drawable.main_homebar_selector3, "首页", 1));
                        tabBarList.add(new MainBarList(R.drawable.main_icon_tiku_selector, "题库", 19));
                        tabBarList.add(new MainBarList(R.drawable.main_mybar_selector3, "我的", 6));
                        break;
                    default:
                        // Every other template uses the server's list, which may be null and is
                        // then handled just below.
                        tabBarList = homeSelectCourse.getAppTabbarList();
                        break;
                }
                break;
        }
        if (this.tabBarList == null) {
            // Example: the first null list refetches with count 0 to 1, the second with 1 to 2,
            // and the third shows an error toast; the counter is never reset in this class.
            if (requestTimes >= 2) {
                showToast(R.string.unknown_error);
            } else {
                requestTimes++;
                fetchHomeCourseData(1);
            }
            return;
        }
        if (tabBarList.size() > 0) {
            // Tag 1 means "first tab" and is replaced by the first entry's type. Any other tag
            // that matches no entry also falls back to the first entry, except 9528, which the
            // checks below still need. Example: tabs [1, 15, 4, 6] with tag 19 opens type 1.
            if (showTag == 1) {
                // The server or template list's first entry becomes the start tab.
                showTag = Integer.parseInt(tabBarList.get(0).getType());
            } else if (showTag != 9528) {
                boolean isNotTab = false;
                // isNotTab becomes true only when the loop reaches the last entry without a match;
                // a match at any index breaks first.
                for (int i = 0; i < tabBarList.size(); i++) {
                    if (showTag == Integer.parseInt(tabBarList.get(i).getType())) {
                        break;
                    } else if (i == (tabBarList.size() - 1)) {
                        isNotTab = true;
                    }
                }
                if (isNotTab) {
                    showTag = Integer.parseInt(tabBarList.get(0).getType());
                }
            }
            // The tab bar is built with the final tag selected; for 9528 that value is passed on
            // as it stands.
            setupTabBarDefault(showTag);

        } else {
            // An empty list only shows an error; the subject and fragment steps below still run.
            showToast(R.string.unknown_error);
        }

        // Publishes the course data to App so other screens read the same object.
        App.getInstance().homeSelectCourse = homeSelectCourse;
        courseList = homeSelectCourse.getCourseList();

        // 默认选择courseId指定的科目或无
        int defaultIndex = 0;
        // "0" (always passed by initHome) or an empty id keeps index 0; an id not in the list also
        // keeps index 0.
        if (!"0".equals(courseId) && !TextUtils.isEmpty(courseId)) {
            for (int i = 0; i < courseList.size(); i++) {
                if (courseId.equals(courseList.get(i).getId())) {
                    defaultIndex = i;
                    break;
                }
            }
        }
        // 记录App内全局选择的科目对象
        selectedCourseBean = App.getInstance().selectedCourse = courseList.get(defaultIndex);
        // 本地保存的默认科目仍在列表中时优先使用
        String selectedJson = context.getSharedPreferences("user_" + App.getUserInfo(context).getUid(), Context.MODE_PRIVATE).getString("default_course", null);
        // A saved default subject wins when its id is still in the course list. The saved object
        // itself is stored, not the list element. This is skipped when showTag is 9528.
        if (!TextUtils.isEmpty(selectedJson) && showTag != 9528) {
            // The saved object replaces the list element only when a list entry has the same id.
            HomeSelectCourse.CourseListBean selectedCourse = new Gson().fromJson(selectedJson,
                    HomeSelectCourse.CourseListBean.class);
            for (HomeSelectCourse.CourseListBean course : homeSelectCourse.getCourseList()) {
                if (course.getId().equals(selectedCourse.getId())) {
                    selectedCourseBean = App.getInstance().selectedCourse = selectedCourse;
                    break;
                }
            }
        }
        // Listed tags go straight to showFragment; 9528 maps to 5 and any other tag maps to 1.
        // showFragment may still replace the tag with App.pendingTab.
        switch (showTag) {
            case 2:
                showFragment(2);
                break;
            case 3:
                showFragment(3);
                break;
            case 4:
                showFragment(4);
                break;
            case 5:
                showFragment(5);
                break;
            case 6:
                showFragment(6);
                break;
            case 7:
                showFragment(7);
                break;
            case 8:
                showFragment(8);
                break;
            case 9:
                showFragment(9);
                break;
            case 15:
                showFragment(15);
                break;
            case 19:
                showFragment(19);
                break;
            default:
                if (showTag == 9528) {
                    showFragment(5);
                } else {
                    showFragment(1);
                }
                break;
        }
        // A stored jump is run only after the tab fragment has been committed.
        JumpParam jumpParam = UserManager.getInstance().getJumpParam(context);
        if (jumpParam != null) {
            //有待处理的跳转参数时进行跳转
            JumpHelper.getInstance().jump(context, jumpParam);
        }

        // The ad is requested only while the once-only flag is set, in non-classroom builds, and
        // when App enables ads.
        if (shouldShowAdBanner && !isClassroomApp() && App.adEnabled) {
            // A category id of 0 or less is sent as an empty string.
            String categoryId = homeSelectCourse.getCategoryId() > 0 ? String.valueOf(homeSelectCourse.getCategoryId()) : "";
            fetchAdList(categoryId, selectedCourseBean.getId());
        }
    }

    private void initHome(int showTag) {
        // "0" means no preferred subject id, so the first course or the saved default is chosen.
        initCourseAndTabs(showTag, "0");
    }

    @Override
    protected void handleMessage(Message msg) {
        // Case 1824 accepts a HomeSelectCourse, persists it as "App_category" JSON and builds the
        // home; a null object returns without calling super, and other messages go to the base
        // class.
        switch (msg.what) {
            case 1824:
                if (msg.obj != null) {
                    homeSelectCourse = (HomeSelectCourse) msg.obj;

                    //保存一下首页数据
                    appCategoryPrefs.edit().putString("App_category", new Gson().toJson(homeSelectCourse)).apply();
                    // A pending tag and the stored courseId are used once and then cleared;
                    // otherwise tab 1 opens with no preferred subject.
                    if (fetchCategoryStatus != -1) {
                        initCourseAndTabs(fetchCategoryStatus, courseId);
                        fetchCategoryStatus = -1;
                    } else {
                        initHome(1);
                    }
                }
                return;
        }
        super.handleMessage(msg);
    }


    private void fetchAdList(String categoryId, String courseId) {
        Map<String, String> params = new HashMap<>();
        // Asks for modal banners for the category, adding the course id only when it is non-empty.
        params.put("type", "modalBanner");
        params.put("market", App.market);
        params.put("categoryid", categoryId);
        if (!TextUtils.isEmpty(courseId)) {
            params.put("courseid", courseId);
        }
        showLoading(false);
        HttpRequestHelper.request(context, requestTag, App.baseUrl + "/userInfo/getAdList", "【首页】获取广告列表", params, response -> {
            dismissLoading();
            try {
                JSONObject object = new JSONObject(response);
                int errcode = object.optInt("errcode");
                if (errcode == 0) {
                    ADMData adBannerData = new Gson().fromJson(response, ADMData.class);
                    if (adBannerData != null) {
                        // showAdBanner applies further checks, so a parsed response does not
                        // always show a dialog.
                        showAdBanner(adBannerData);
                    }
                }
            } catch (
                    JSONException e)

            {
                e.printStackTrace();
            }
        }, error -> {
            dismissLoading();
            // A failed ad request shows the network error view, not the toast used by the other
            // requests.
            showNetworkError();
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;

        // -1 means no pending tab. 9527 starts the class-entry check when a target category
        // exists, 9528 keeps the current page, and any other value opens that tab.
        if (App.pendingTab != -1) {
            if (App.pendingTab == 9527) {
                if (App.classEntryTarget != null && App.classEntryTarget.getCategoryId() != null) {
                    checkClassEntry(App.classEntryTarget.getCategoryId());
                }
            } else if (App.pendingTab == 9528) {
                //9528时不切换当前页面
            } else {
                // showFragment reads App.pendingTab itself, rebuilds the tab bar with that type
                // selected and resets it to -1; the reset on the next line repeats this.
                showFragment(App.pendingTab);
                App.pendingTab = -1;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void bindViews() {
        // The static menu and offline layouts are assigned here, so this must run before
        // showFragment, onNewIntent or onBackPressed touch them.
        mainMenuLayout = findViewById(R.id.main_menu);
        // 整个底部导航栏
        tabBarRecyclerView = findViewById(R.id.mainbar_rv);
        contentFrame = findViewById(R.id.main_content_fl);
        offlineLayout = findViewById(R.id.offline_ll);
        homeBarLayout = findViewById(R.id.main_homebar_ll);
        myBarLayout = findViewById(R.id.main_mybar_ll);
        // Only these two offline-mode layouts get this activity as click listener.
        homeBarLayout.setOnClickListener(this);
        myBarLayout.setOnClickListener(this);
    }

    /**
     * 展示科目
     *
     * @param tag
     */
    @SuppressWarnings("deprecation")
    public void showFragment(int tag) {
        // A pending tab overrides the argument. Example: showFragment(1) with pendingTab 4 shows
        // tab 4, then rebuilds the tab bar with 4 selected and resets pendingTab to -1.
        if (App.pendingTab != -1) {
            tag = App.pendingTab;
        }
        //9528时显示我的班级
        if (App.pendingTab == 9528) {
            // 9528 always shows the "my classes" fragment, whatever tag was passed.
            tag = 5;
        }
        // Each call replaces main_content_fl with a new fragment instance; an unknown tag commits
        // an empty transaction.
        FragmentTransaction fragTran = getSupportFragmentManager()
                .beginTransaction();
        switch (tag) {
            /**
             * 首页
             */
            case 1:
                // App.currentTab records the shown tab for the tab bar click check and for
                // returning from the free zone.
                App.currentTab = 1;
                // Module builds always use HomeFragmentTwo; the break here skips the offline
                // highlight below.
                if (isModuleApp()) {
                    HomeFragmentTwo homeFragmentTwo = new HomeFragmentTwo();
                    fragTran.replace(R.id.main_content_fl, homeFragmentTwo);
                    break;
                } else {
                    Bundle bundle = new Bundle();
                    // Only ModuleHomeFragment1 and HomeFragment receive the selected subject as an
                    // argument.
                    bundle.putSerializable("courseListBean", selectedCourseBean);

                    // Each resolveTemplateId call may rewrite the template id on homeSelectCourse
                    // before returning it.
                    if (resolveTemplateId() == 1) {
                        moduleHomeFragment = new ModuleHomeFragment1();
                        moduleHomeFragment.setArguments(bundle);
                        fragTran.replace(R.id.main_content_fl, moduleHomeFragment);

                    } else if (resolveTemplateId() == 3) {
                        FindFragment findFragment = new FindFragment();
                        fragTran.replace(R.id.main_content_fl, findFragment);

                    } else if (resolveTemplateId() == 4) {
                        HomeFragmentTwo homeFragmentTwo = new HomeFragmentTwo();
                        fragTran.replace(R.id.main_content_fl, homeFragmentTwo);

                    } else {
                        homeFragment = new HomeFragment();
                        homeFragment.setArguments(bundle);
                        fragTran.replace(R.id.main_content_fl, homeFragment);
                    }

                }
                // Offline mode highlights the separate home layout, since the RecyclerView tab bar
                // is not built there.
                if (isOffline) {
                    setSelectedTab(R.id.main_homebar_ll, R.id.main_homebar_iv,
                            R.id.main_homebar_tv);
                }
                break;

            /**
             * 班级
             */
            case 2:
                App.currentTab = 2;
                classFragment = new ClassFragment();
                Bundle bundle = new Bundle();
                // Read from the current intent, which onNewIntent updates with setIntent.
                int isClass = getIntent().getIntExtra("isClass", 0);
                bundle.putInt("isClass", isClass);
                classFragment.setArguments(bundle);
                fragTran.replace(R.id.main_content_fl, classFragment);
                break;

            /**
             * 我的班级
             */
            case 5:
                App.currentTab = 5;
                myClassFragment = new MyClassFragment();
                fragTran.replace(R.id.main_content_fl, myClassFragment);
                break;

            /**
             * 直播课程
             */
            case 7:
                App.currentTab = 7;
                LiveFragmentNew liveFragmentNew = new LiveFragmentNew();
                fragTran.replace(R.id.main_content_fl, liveFragmentNew);
                break;

            /**
             * 精选课程
             */
            case 4:
                App.currentTab = 4;

                Bundle data = new Bundle();
                data.putBoolean("isFreeBar", false);
                // A pending course id is passed once and reset to -1; the template 3 fragment gets
                // no arguments, though the id is still cleared.
                if (App.pendingCourseId != -1) {
                    data.putInt("courseId", App.pendingCourseId);
                    App.pendingCourseId = -1;
                }
                if (resolveTemplateId() == 1) {
                    featuredCourseOneFragment = new FeaturedCourseOneFragment();
                    featuredCourseOneFragment.setArguments(data);
                    fragTran.replace(R.id.main_content_fl, featuredCourseOneFragment);
                } else if (resolveTemplateId() == 3) {
                    FeaturedCourseTowFragment featuredCourseTowFragment = new FeaturedCourseTowFragment();
                    fragTran.replace(R.id.main_content_fl, featuredCourseTowFragment);
                } else {
                    featuredCourseFragment = new FeaturedCourseFragment();
                    featuredCourseFragment.setArguments(data);
                    fragTran.replace(R.id.main_content_fl, featuredCourseFragment);
                }
                break;

            /**
             * 免费专区
             */
            case 3:
                // The free zone hides the menu and leaves App.currentTab unchanged, so
                // onBackPressed can return to the previous tab.
                isFreeCollarMode = true;
                mainMenuLayout.setVisibility(View.GONE);
                freeCollarFragment = new FreeCollarFragment();
                Bundle maps = new Bundle();
                maps.putBoolean("isFreeBar", true);
                freeCollarFragment.setArguments(maps);
                fragTran.replace(R.id.main_content_fl, freeCollarFragment);
                break;

            /**
             * 我的
             */
            case 6:
                App.currentTab = 6;
                // As in case 1, module builds use MyBKTKFragment and break before the offline
                // highlight.
                if (isModuleApp()) {
                    MyBKTKFragment myBKTKFragment = new MyBKTKFragment();
                    fragTran.replace(R.id.main_content_fl, myBKTKFragment);
                    break;
                } else {
                    if (resolveTemplateId() == 1) {
                        mineFragment = new MineFragment();
                        fragTran.replace(R.id.main_content_fl, mineFragment);
                    } else if (resolveTemplateId() == 3) {
                        MTowMineFragment mTowMineFragment = new MTowMineFragment();
                        fragTran.replace(R.id.main_content_fl, mTowMineFragment);
                    } else if (resolveTemplateId() == 4) {
                        MyBKTKFragment myBKTKFragment = new MyBKTKFragment();
                        fragTran.replace(R.id.main_content_fl, myBKTKFragment);
                    } else {
                        myFragment = new MyFragment();
                        fragTran.replace(R.id.main_content_fl, myFragment);
                    }
                }
                if (isOffline) {
                    setSelectedTab(R.id.main_mybar_ll, R.id.main_mybar_iv,
                            R.id.main_mybar_tv);
                }
                break;

            /**
             * 错题本
             */
            case 8:
                App.currentTab = 8;
                MyQuestionsFragment myQuest = MyQuestionsFragment.newInstance(false);
                fragTran.replace(R.id.main_content_fl, myQuest);
                break;

            /**
             * 公开班级
             */
            case 9:
                App.currentTab = 9;
                PublicClassFragment publicClassFragment = new PublicClassFragment();
                fragTran.replace(R.id.main_content_fl, publicClassFragment);
                break;

            /**
             * 云课程
             */
            case 15:
                App.currentTab = 15;
                StudyFragment studyFragment = new StudyFragment();
                fragTran.replace(R.id.main_content_fl, studyFragment);
                break;

            /**
             * 题库
             */
            case 19:
                App.currentTab = 19;
                QuestionBankFragment questionBankFragment = new QuestionBankFragment();
                fragTran.replace(R.id.main_content_fl, questionBankFragment);
                break;

            default:
                break;
        }
        // commitAllowingStateLoss lets the swap go through even after the activity's state has
        // been saved, at the cost of that state possibly being lost.
        fragTran.commitAllowingStateLoss();
        // The pending tab is consumed here: the tab bar is rebuilt with that type selected and the
        // value is reset.
        if (App.pendingTab != -1) {
            setupTabBarDefault(App.pendingTab);
            App.pendingTab = -1;
        }
    }

    private LinearLayout selectedTabLayout;
    private ImageView selectedIconView;
    private TextView selectedTitleView;

    /**
     * Clears the selected state of the previous layout, icon and title, then selects the three
     * views found by id; the first call has nothing to clear. In this class it is called only from
     * showFragment in offline mode.
     */
    public void setSelectedTab(int layoutResId, int iconResId, int titleResId) {
        if (this.selectedTabLayout != null) {
            this.selectedTabLayout.setSelected(false);
        }
        if (this.selectedIconView != null) {
            this.selectedIconView.setSelected(false);
        }
        if (this.selectedTitleView != null) {
            this.selectedTitleView.setSelected(false);
        }
        this.selectedTabLayout = findViewById(layoutResId);
        this.selectedIconView = findViewById(iconResId);
        this.selectedTitleView = findViewById(titleResId);
        this.selectedTabLayout.setSelected(true);
        this.selectedIconView.setSelected(true);
        this.selectedTitleView.setSelected(true);
    }

    @Override
    public void onClick(View v) {
        // Offline home maps to tab 1 and offline "my" to tab 6.
        switch (v.getId()) {
            // 首页
            case R.id.main_homebar_ll:
                showFragment(1);
                break;
            // 我的
            case R.id.main_mybar_ll:
                showFragment(6);
                break;
            default:
                break;
        }
    }

    /**
     * 按两次返回键退出
     */
    @Override
    public void onBackPressed() {
        // Leaving the free zone restores the adapter selection, shows the menu and reopens
        // App.currentTab instead of starting the exit timer.
        if (isFreeCollarMode) {
            isFreeCollarMode = false;
            tabAdapter.setSelectedType(App.currentTab);
            mainMenuLayout.setVisibility(View.VISIBLE);
            showFragment(App.currentTab);
        } else {
            // Example: presses at 0 s and 1.5 s exit; presses at 0 s and 3 s only show the toast
            // again and restart the window.
            if ((System.currentTimeMillis() - firstTime) > 2 * 1000) {
                // 如果两次按键时间间隔大于2秒，则不退出
                CustomToast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                // 更新firstTime
                firstTime = System.currentTimeMillis();
            } else {
                // 两次按键小于2秒时，退出应用
                UserManager.getInstance().onAppExit(context);
                // The user manager is notified before the activity finishes, and the global
                // resources are released after it.
                super.onBackPressed();
                VodSite.release();
                App.releaseOnExit();
                AppExitHelper.release();
            }
        }
    }

    @Override
    public void onDataReady() {
        super.onDataReady();
    }

    /**
     * 以弹出框的形式展示广告
     *
     * @param adBanner
     */
    private void showAdBanner(ADMData adBanner) {
        // Only the first entry of a non-empty list is considered.
        if (adBanner != null && adBanner.getList().size() > 0) {
            // The dialog appears only when that entry's course id equals the currently selected
            // course's id; a null selection or an empty id returns early and keeps the once-only
            // flag set.
            ADMData.ListBean response = adBanner.getList().get(0);
            if (response == null)
                return;
            // 以课程ID匹配当前科目
            if (App.getInstance().selectedCourse == null
                    || response.isEmptyCourseid()
                    || !TextUtils.equals(response.getCourseid(), App.getInstance()
                    .selectedCourse.getId())) {
                return;
            }
            // 组装ViewPagerBanner
            ViewPagerBanner viewPagerBanner = new ViewPagerBanner();
            viewPagerBanner.setUrlType(response.getUrlType());
            // Both the image link and the image take the same value from the response.
            viewPagerBanner.setImgLink(response.getImg());
            viewPagerBanner.setImg(response.getImg());
            viewPagerBanner.setLink(response.getLink());
            viewPagerBanner.setId(response.getId());
            viewPagerBanner.setPosition(response.getPosition());
            // The app page target is copied only when the response has one.
            if (response.getAppPage() != null) {
                viewPagerBanner.setAppPage(response.getAppPage().getAdType(), response.getAppPage().getModule());
            }
            viewPagerBanner.setTitle(response.getTitle());
            viewPagerBanner.setCourseid(response.getCourseid());
            // 展示广告
            if (context != null) {
                // The dialog is only built when a context exists; the once-only flag is cleared
                // afterwards either way.
                BannerAdDialog bannerAdDialog = new BannerAdDialog(this, viewPagerBanner);
                bannerAdDialog.show();
            }
            // 广告只弹出一次
            shouldShowAdBanner = false;
        }

    }

    /**
     * Both operands are literals, so the result is the same on every call.
     */
    public static boolean isClassroomApp() {
        return "com.bkclassroom".equals("com.prisavan_fire");
    }

    /**
     * True only when the fixed name is one of the listed ones; it selects HomeFragmentTwo and
     * MyBKTKFragment and forces template 4 in resolveTemplateId.
     */
    public static boolean isModuleApp() {
        String appShortName = "com.prisavan_fire";
        switch (appShortName) {
            case "com.bkquestionbank_abuilding":
            case "cn.bkw_cpa":
            case "cn.bkw_builderstw":
            case "cn.bkw_fund":
            case "com.bkquestionbank_teacher":
            case "cn.bkw_futures":
            case "com.bkquestionbank_institute":
            case "cn.bkw_bank":
            case "com.bkquestionbank_bankrecruit":
            case "cn.bkw_securities":
            case "cn.bkw_middle_accounts":
            case "cn.bkw_middle_economists":
            case "cn.bkw_account_sub":
            case "cn.bkw_Junior_accountant":
                return true;
            default:
                return false;
        }
    }

    /**
     * True only for the listed names; resolveTemplateId forces template 3 for them unless
     * isModuleApp already matched.
     */
    public static boolean isCloudApp() {
        String appShortName = "com.prisavan_fire";
        switch (appShortName) {
            case "com.cloudquestionbank_junioraccountant":
            case "com.cloudquestionbank_erjian":
            case "com.cloudquestionbank_fund":
            case "com.cloudquestionbank_health":
            case "com.cloudquestionbank_teacher":
            case "com.cloudquestionbank_meconomist":
            case "com.cloudquestionbank_futures":
            case "com.cloudquestionbank_institute":
            case "com.cloudquestionbank_abuilding":
            case "com.cloudquestionbank_bank":
            case "com.cloudquestionbank_bankrecruit":
            case "com.cloudquestionbank_security":
            case "com.cloudquestionbank_maccounting":
            case "com.cloudquestionbank_registaccountant":
            case "cn.yutk_fire":
                return true;
            default:
                return false;
        }
    }

    /**
     * True only when the fixed name is one of the listed names.
     */
    public static boolean isAltBrandApp() {
        String appShortName = "com.prisavan_fire";
        switch (appShortName) {
            case "com.cqwgquestionbank_firetfw":
            case "com.prisavan_registaccountanttfw":
            case "com.prisavan_abuildingtfw":
            case "com.tfking_junioraccountant":
            case "com.tfking_teacher":
            case "com.tfking_fund":
            case "com.tfking_securities":
            case "com.tfking_erjian":
            case "com.tfking_meconomist":
            case "com.tfking_maccounting":
            case "com.tfking_health":
            case "com.tfking_bank":
            case "com.tfking_institute":
            case "com.tfking_futures":
            case "com.tfking_bankrecruit":
                return true;
            default:
                return false;
        }
    }

    /**
     * Returns false on every call.
     */
    public static boolean isRestrictedBuild() {
        "com.prisavan_fire".hashCode();
        return false;
    }

    /***
     * 判断是开启了通知权限
     */
    public void showNotificationDialog() {
        // Builds a full-width, centered, transparent dialog that cannot be cancelled by back or an
        // outside touch, so it closes only through its two buttons.
        final Dialog dialog = new Dialog(context);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            // A window feature must be requested before content is set, which happens at the end
            // of this method.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //无标题栏
            window.getDecorView().setBackgroundColor(Color.TRANSPARENT);//变透明
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_notification_msg, null);
        // Closing also notifies the user manager that the dialog was closed.
        rootView.findViewById(R.id.close_iv).setOnClickListener(view -> {
            dialog.dismiss();
            UserManager.getInstance().onNotificationDialogClosed(context);
        });
        //去开启
        View openTv = rootView.findViewById(R.id.btn_go);
        openTv.setSelected(true);
        // Opens the system notification settings: API 26 and up use the package extra, 21 to 25
        // the package and uid extras, and older versions the app details page.
        openTv.setOnClickListener(v -> {
            dialog.dismiss();
            Intent localIntent = new Intent();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                localIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                localIntent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //5.0
                localIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                localIntent.putExtra("app_package", getPackageName());
                localIntent.putExtra("app_uid", getApplicationInfo().uid);
            } else {
                localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                localIntent.setData(Uri.fromParts("package", getPackageName(), null));
            }
            // NEW_TASK is set on the settings intent before it is started.
            localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(localIntent);
        });
        // Syncs the stored "isOpenNoticeAuthority" flag with the current permission through
        // homeFragment, which must already exist.
        SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(context);
        String spfMsg = spf.getString("isOpenNoticeAuthority", "");
        boolean isOpenNotice = areNotificationsEnabled(this);
        // Enabled with a stored "0" reports "1"; disabled or an empty stored value with a stored
        // "1" reports "0"; other combinations change nothing.
        if (isOpenNotice && !TextUtils.isEmpty(spfMsg)) {
            if ("0".equals(spfMsg)) {
                homeFragment.setNoticeAuthority("1");
            }
        } else {
            if ("1".equals(spfMsg)) {
                homeFragment.setNoticeAuthority("0");
            }
        }
        dialog.setContentView(rootView);
        dialog.show();
    }


    /**
     * Any exception from the support library check is logged and read as notifications disabled.
     */
    public boolean areNotificationsEnabled(Context context) {
        boolean isOpened = false;
        try {
            isOpened = NotificationManagerCompat.from(context).areNotificationsEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOpened;
    }

    /**
     * 跨应用模板id判断
     */
    public int resolveTemplateId() {
        // Returns the template id after rewriting it: null data becomes a new object with template
        // 0, module builds get 4, cloud builds get 3, and others keep the server value. Example:
        // server template 1 in a module build returns 4.
        if (homeSelectCourse == null) {
            homeSelectCourse = new HomeSelectCourse();
            homeSelectCourse.setTemplateId(0);
        } else if (isModuleApp()) {
            // Because the module check runs first, a name in both lists gets 4.
            homeSelectCourse.setTemplateId(4);
        } else if (isCloudApp()) {
            homeSelectCourse.setTemplateId(3);
        }
        return homeSelectCourse.getTemplateId();
    }

    private void bindGioAccount() {
        // Sends the device uuid, uid, package name, market, visitor flag and a fixed platform
        // value for the analytics binding.
        Map<String, String> params = new HashMap<>(8);
        params.put("phone_uuid", App.getPhoneUuid(context));
        params.put("userid", App.getUserInfo(context).getUid());
        params.put("package_name", "com.prisavan_fire");
        params.put("market", App.market);
        // Visitors are sent as "1" and logged-in users as "0".
        params.put("is_visitor", App.isVisitor ? "1" : "0");
        params.put("platform", "2");
        // A successful response is ignored; only a failure shows the network error view.
        HttpRequestHelper.request(context, requestTag, App.baseUrl + "/index/addGIOMsg", "添加gio绑定信息", params, response -> {
        }, error -> showNetworkError());
    }

}
