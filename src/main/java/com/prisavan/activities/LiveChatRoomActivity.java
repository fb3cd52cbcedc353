/*
 * Runs a course room screen that plays a live stream or replay in an ExoVideoView, with a chat
 * page and, for replays, a handout page in a ViewPager. onCreate sets up the views, then
 * parseIntent reads the channel, module, course and JSON live parameters, configures the player
 * and asks for the user's nickname. The nickname answer, or a nickname edit, leads to
 * initViewPager, which starts the timed chat and handout controllers and joins the chat room.
 * Timer tasks report viewing and save progress only while isPlaying is true. A definition change
 * fetches the parameters again and replays through message 16.
 */
package com.prisavan.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import android.support.v4.content.ContextCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.prisavan.App;
import com.prisavan.bean.HomeSelectCourse;
import com.prisavan.bean.LiveParametersV2;
import com.prisavan.exoplayer.BaseActivity;
import com.prisavan.exoplayer.ExoVideoView;
import com.prisavan.exoplayer.OrientationListener;
import com.prisavan.exoplayer.VideoControlUtil;
import com.prisavan.fragments.HandOutFragment;
import com.prisavan.utils.ChatController;
import com.prisavan.utils.ChatRoomJoiner;
import com.prisavan.utils.HandoutController;
import com.prisavan.utils.LiveStatusPoller;
import com.prisavan.utils.NetworkUtil;
import com.prisavan.utils.ScreenUtil;
import com.prisavan.utils.ShareUtil;
import com.prisavan.utils.TimeUtil;
import com.prisavan.view.CustomToast;
import com.prisavan.zhanshi.fragment.ChatFragment;
import com.prisavan.R;
import com.google.gson.Gson;

import dialog.DownloadDialog;
import download.DownloadHelper;
import download.KejianDownloader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 直播聊天室
 */
public class LiveChatRoomActivity extends BaseActivity implements View.OnClickListener, ExoVideoView.VideoPlayerCallback {

    /**
     * Placeholder under the system status bar; onOrientationChanged hides it in landscape and
     * shows it in portrait.
     */
    private View statusBarView;
    private ExoVideoView videoView;
    private View chooseButtonView;

    private TextView chatTab, handoutsTab;
    private ViewPager viewPager;
    private List<Fragment> fragments;
    /**
     * Position last read from the player by message 2. When it is above 1 it wins over
     * seekPosition in message 16, so a definition switch resumes where playback was.
     */
    private long savedPosition = 0; //保存播放节点

    private String channelNumber;          //点播或直播视频的编号
    private String module;                 //题库模块
    private String title;         //视频名称
    private String nickname, icon;
    /**
     * hasStartedPlaying latches true on the first PLAYING state. While hasEvaluated is still
     * false, it makes a back press open the evaluation dialog instead of closing.
     */
    private Boolean hasStartedPlaying = false, hasEvaluated = false; //是否曾经评价过
    /**
     * Mirrors the current player state. It gates the report tasks and progress saving, and whether
     * onResume restarts the status poller.
     */
    private boolean isPlaying = false;
    /**
     * isLive is set in parseIntent when the state is not "vod". A live room gets no handout page,
     * no downloads and the waiting dialog in startChatSession.
     */
    private boolean isLive = false, isLivePreview = false;
    private HomeSelectCourse.CourseListBean course;

    private ChatController chatController;
    private HandoutController handoutController;
    private LiveStatusPoller liveStatusController;

    /**
     * Milliseconds left until beginTime, recomputed on each message 17 by checkCountdown.
     */
    private long countdownMillis; //倒计时毫秒
    private String beginTime;

    //直播课件、视频、聊天相关参数
    private LiveParametersV2 liveParameters;
    private String roomId;
    /**
     * Start position delivered in arg1 of message 4882. It is only used while savedPosition is 0
     * or 1.
     */
    private Integer seekPosition = 0;

    /**
     * Gives the active tab the theme colour and greys the other.
     */
    private void setTabSelected(boolean isChat) {
        chatTab.setTextColor(ContextCompat.getColor(this, isChat ? R.color.theme_bar_title : R.color.gb3b3b3));
        handoutsTab.setTextColor(ContextCompat.getColor(this, isChat ? R.color.gb3b3b3 : R.color.theme_bar_title));
    }

    @Override
    protected void onSessionError(int errorType) {
        super.onSessionError(errorType);
        // Hides any loading indicator so a session error does not leave it spinning.
        dismissProgress();
    }

    /**
     * 主动拉取昵称
     */
    private void refreshNickname() {
        // Uses the nickname already stored for the user and builds the pages. It is reached after
        // a nickname edit returns, when the prompt is cancelled, or when the nickname request
        // fails.
        nickname = App.getUserInfo(mContext).getNickname();
        initViewPager();
    }

    /**
     * 读取直播节点的相关参数
     */
    private void requestLiveParams() {
        Map<String, Object> params = new HashMap<>(6);
        params.put("uid", App.getUserInfo(mContext).getUid());
        params.put("sessionid", App.getUserInfo(mContext).getSessionid());
        params.put("channelnumber", channelNumber);
        // The current definition is sent, so the answer carries the video code for the quality now
        // chosen. Index 16 routes the answer to onJsonResult case 16, which parses it and posts
        // message 16 to start playback.
        params.put("definition", videoView.getDefinition());
        requestData(App.baseUrl + "/live/getvideocodebychannelnumber_v2", "【班级】读取直播节点相关参数_v2", params,
                16, false, true);
    }

    /**
     * 获取昵称和头像
     */
    private void requestNickname() {
        Map<String, Object> params = new HashMap<>(6);
        params.put("uid", App.getUserInfo(mContext).getUid());
        // Index 4889 ties the success path to onJsonResult and the failure path to
        // onRequestFailed.
        requestData(App.baseUrl + "/live/getnickname_v2", "【直播】聊天室_获取昵称和头像", params,
                4889, false, false);
    }

    /**
     * 初始化Tab页和fragment
     */
    private void initViewPager() {
        // Controllers and the room join start before the fragments are built. Each call creates a
        // new fragment list and adapter.
        startChatSession();
        fragments = new ArrayList<>();
        ChatFragment fragment = new ChatFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isLive", isLive);                               //是否直播
        bundle.putBoolean("isLivePreview", isLivePreview);                 //是否预览直播
        bundle.putString("livesource", liveParameters.getLivesource());   //直播来源
        bundle.putString("icon", icon);                                   //头像
        bundle.putString("liveNickName", nickname);                       //昵称
        bundle.putString("roomid", liveParameters.getTalkroomid());        //直播间id
        bundle.putString("title", title);                                 //直播标题
        bundle.putString("channelnumber", channelNumber);                 //直播编号
        bundle.putString("begintime", liveParameters.getLiveStartTime()); //直播开始时间
        bundle.putString("endtime", liveParameters.getLiveEndTime());     //直播结束时间
        fragment.setArguments(bundle);
        fragments.add(fragment);
        // Replays add a second page that loads the handout file named in liveParameters; a live
        // room keeps only the chat page.
        if (!isLive) {
            HandOutFragment handOutFragment = new HandOutFragment();
            Bundle bundle2 = new Bundle();
            bundle2.putString("kpid", channelNumber);
            bundle2.putString("title", title);
            bundle2.putString("kejianurl", liveParameters.getKejian());
            bundle2.putInt("tag", 10);
            handOutFragment.setArguments(bundle2);
            fragments.add(handOutFragment);
        }
        viewPager.setAdapter(new ChatPagerAdapter(getSupportFragmentManager()));
    }

    class ChatPagerAdapter extends FragmentPagerAdapter {

        ChatPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions index straight into fragments, so the page order is chat first, then
            // handouts.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // fragments stays null until initViewPager runs, and the pager then reports no pages.
            return (fragments != null) ? fragments.size() : 0;
        }
    }

    private void startChatSession() {
        if (isLive) {
            // For a live room no controllers are started, and dismissing the dialog closes the
            // activity.
            showDialog("直播正在完善中，请耐心等待！", (dialogInterface, i) -> finish());
        } else {
            // A preview room's controller from parseIntent is cancelled before it is replaced.
            if (chatController != null) {
                chatController.cancel();
            }
            chatController = new ChatController(this);
            chatController.setCourse(course);
            // pollTask reports live or replay viewing each time this controller's schedule fires,
            // but only while the player is playing.
            chatController.schedule(pollTask);

            handoutController = new HandoutController(this);
            handoutController.setCourse(course);
            // progressTask only posts message 2, so the player is read in handleMessage.
            handoutController.schedule(progressTask);

            // Connects to the chat room of this course, module and channel once the controllers
            // are running.
            ChatRoomJoiner.connect(mContext, handler, course.getId(), module, channelNumber);
        }
    }


    private void initViews() {
        statusBarView = findViewById(R.id.status_bar);
        videoView = findViewById(R.id.exo_video_player);
        videoView.setPlayerCallback(this);
        // On mobile data (isConnectedType(0)) autoplay starts off; parseIntent keeps that choice.
        if (NetworkUtil.isConnectedType(0)) {
            videoView.setAutoPlay(false);
        } else {
            videoView.setAutoPlay(true);
        }
        // Shown only for replays; parseIntent hides it when the room is live.
        chooseButtonView = findViewById(R.id.id_choose_btn);

        chatTab = findViewById(R.id.chat_text);
        chatTab.setOnClickListener(this);
        handoutsTab = findViewById(R.id.handouts_text);
        handoutsTab.setOnClickListener(this);
        viewPager = findViewById(R.id.container_vp);
        // Keeps the tab colours in step when the user swipes; page 0 is the chat.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setTabSelected(position == 0);
            }
        });
    }

    private void checkCountdown() {
        // Example: with 5400 ms left, 5400 > 1000, so the label shows formatSeconds(5) and message
        // 17 runs this check again a second later. Once 1000 ms or less remain, the player is
        // marked as finished counting down. A fresh ChatController with pollTask then replaces any
        // earlier one.
        countdownMillis = TimeUtil.millisBetween(TimeUtil.currentTime(), beginTime);
        if (countdownMillis > 1000) {
            dismissProgress();
            showCountdown();
        } else {
            videoView.setCountdownFinished(true);
            if (chatController != null) {
                chatController.cancel();
            }
            chatController = new ChatController(this);
            chatController.setCourse(course);
            chatController.schedule(pollTask);
        }
    }

    private void showEvaluateDialog() {
        // A full-width, transparent, title-less dialog. Both buttons set hasEvaluated before
        // calling onBackPressed, so that second call skips the dialog and leaves the screen. The
        // evaluate button also opens LiveEvaluationActivity with liveType "2".
        final Dialog dialog = new Dialog(this, R.style.dialog_style);
        View view = LayoutInflater.from(this).inflate(R.layout.act_evaluate_dialog, null);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        view.findViewById(R.id.sevaluate_leave).setOnClickListener(v -> {
            hasEvaluated = true;
            onBackPressed();
            dialog.dismiss();
        });
        view.findViewById(R.id.evaluate_evaluate).setOnClickListener(v -> {
            startActivity(new Intent(mContext, LiveEvaluationActivity.class)
                    .putExtra("module", module)
                    .putExtra("courseId", course.getId())
                    .putExtra("liveType", "2")
                    .putExtra("videoid", channelNumber));
            hasEvaluated = true;
            onBackPressed();
            dialog.dismiss();
        });
        dialog.setContentView(view);
        dialog.show();
    }

    private void showCountdown() {
        // Integer division truncates, so 5999 ms shows as 5 seconds.
        videoView.setLiveCountDownTxt(TimeUtil.formatSeconds(countdownMillis / 1000));
        // Message 17 returns to checkCountdown, which either reschedules this or ends the
        // countdown.
        handler.sendEmptyMessageDelayed(17, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the request code used to open ModifyNicknameActivity. resultCode is not checked,
        // so the pages are built even if the edit was abandoned.
        if (1792 == requestCode) {
            refreshNickname();
        }
    }

    @Override
    public void onBackPressed() {
        // While the player controls are locked, back presses are ignored.
        if (videoView.getIsLock()) {
            return;
        }
        // Order of checks: leave full screen first, then ask for an evaluation once playback has
        // started, and only then close normally.
        if (videoView != null && videoView.isFullScreen()) {
            videoView.setFullScreen(false);
        } else if (!hasEvaluated && hasStartedPlaying) {
            showEvaluateDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chat_text:
                // Clicks move the pager and recolour the tabs directly; swipes recolour through
                // the page listener.
                viewPager.setCurrentItem(0);
                setTabSelected(true);
                break;
            case R.id.handouts_text:
                viewPager.setCurrentItem(1);
                setTabSelected(false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_chat_room);
        // initViews must run before parseIntent, which configures videoView and chooseButtonView.
        initViews();
        parseIntent(getIntent());
        // Uses the course and module that parseIntent just resolved.
        ChatRoomJoiner.join(mContext, handler, "2", course.getId(), module, channelNumber);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 停止定时器
        if (chatController != null) {
            // The controllers are cancelled and all pending handler messages removed, so no
            // countdown or progress message reaches a destroyed activity.
            chatController.cancel();
        }
        if (handoutController != null) {
            handoutController.cancel();
        }
        if (liveStatusController != null) {
            liveStatusController.stop();
        }
        // 移除所有消息
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The chat and handout controllers are paused by flag rather than cancelled, so their
        // schedules survive and onResume re-enables them. The status poller is stopped outright.
        if (chatController != null && chatController.isRunning()) {
            chatController.setRunning(false);
        }
        if (handoutController != null && handoutController.isRunning()) {
            handoutController.setRunning(false);
        }
        if (liveStatusController != null) {
            liveStatusController.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The status poller restarts only if playback was under way.
        if (liveStatusController != null && isPlaying) {
            liveStatusController.start();
        }
        if ((chatController != null) && (!chatController.isRunning())) {
            chatController.setRunning(true);
        }
        if ((handoutController != null) && (!handoutController.isRunning())) {
            handoutController.setRunning(true);
        }
    }

    @Override
    public void onShare() {
        // Module "26" shares a course-level detail page carrying the course id, channel, room and
        // encoded course, live and category titles. Other modules share a chat-room page with the
        // room, channel and encoded title. The title prefix and text depend on isLive.
        if ("26".equals(module)) {
            Integer shareLogo = R.mipmap.live_wx_share_logo;
            String shareUrl = "http://www.livecourse.example/live/h5liveDetailsView?cid=" + course.getId() +
                    "&channelnumber=" + channelNumber +
                    "&roomid=" + roomId +
                    "&coursename=" + Uri.encode(course.getTitle()) +
                    "&livetitle=" + Uri.encode(title) +
                    "&source=YTK" +
                    "&categoryname=" + Uri.encode(App.getInstance().homeSelectCourse.getTitle());
            String shareTitle;
            String shareText;

            if (isLive) {
                shareTitle = "正在直播|" + App.getInstance().homeSelectCourse.getTitle() + "《" + course.getTitle() + "》";
                shareText = title;
            } else {
                shareTitle = "直播回放|" + App.getInstance().homeSelectCourse.getTitle() + "《" + course.getTitle() + "》";
                shareText = "针对零基础学员的直播课程，互动式教学，真人在线直播。";
            }
            ShareUtil.share(mContext, shareUrl, shareTitle, shareText, shareLogo);
        } else {
            Integer shareLogo = R.mipmap.live_wx_share_logo;
            String shareUrl = "http://www.livecourse.example/weixin/chatroom?roomid=" + roomId +
                    "&channelnumber=" + channelNumber +
                    "&url=" +
                    "&source=YTK" +
                    "&title=" + Uri.encode(title);

            String shareTitle;
            String shareText;

            if (isLive) {
                shareTitle = "正在直播-" + title;
                shareText = title;
            } else {
                shareTitle = "直播回放-" + title;
                shareText = "针对零基础学员的直播课程，互动式教学，真人在线直播。";
            }
            ShareUtil.share(mContext, shareUrl, shareTitle, shareText, shareLogo);
        }
    }


    /**
     * Runs on the controller's schedule and reports the replay or live view only when channel and
     * module are known and the player is playing.
     */
    private TimerTask pollTask = new TimerTask() {
        @Override
        public void run() {
            if (!TextUtils.isEmpty(channelNumber) && !TextUtils.isEmpty(module)&&isPlaying) {
                if (isLive) {
                    chatController.reportLive(channelNumber, module);
                } else {
                    chatController.reportReplay(channelNumber, module);
                }
            }
        }
    };

    /**
     * Scheduled only for preview rooms in parseIntent; startChatSession cancels that controller
     * before replacing it.
     */
    private TimerTask previewTask = new TimerTask() {
        @Override
        public void run() {
            if (!TextUtils.isEmpty(channelNumber) && !TextUtils.isEmpty(module)&&isPlaying) {
                chatController.reportPreview(channelNumber, module);
            }
        }
    };

    private TimerTask progressTask = new TimerTask() {
        @Override
        public void run() {
            // The player is read on the handler's thread rather than inside the timer task.
            handler.obtainMessage(2).sendToTarget();
        }
    };

    /**
     * After a quality switch the live parameters are fetched again, and message 16 restarts
     * playback from savedPosition when it is above 1.
     */
    @Override
    public void onDefinitionChanged(int newDefinition) {
        /**
         * 读取直播节点相关参数
         */
        requestLiveParams();
        CustomToast.makeText(mContext, "正在为您切换" + videoView.getDefinitionName(true), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case 2: //定时保存播放进度
                // The result is set on every tick, so the caller sees RESULT_OK once progress
                // saving has run.
                setResult(RESULT_OK);
                savedPosition = videoView.getCurrentPosition();
                // Example: a position of 65432 is saved as "65". Nothing is saved at position 0 or
                // while paused.
                if (!TextUtils.isEmpty(channelNumber) && !TextUtils.isEmpty(module) && (savedPosition > 0)&&isPlaying) {
                    handoutController.saveProgress(channelNumber, String.valueOf(savedPosition / 1000), module, title, course.getId());
                }
                break;
            case 17:
                checkCountdown();
                break;
            case 4886:
                // msg.obj must be a Boolean, or the cast fails.
                hasEvaluated = (Boolean) msg.obj;
                break;
            case 4882:
                // There is no break here, so message 4882 stores arg1 and then runs case 16.
                seekPosition = msg.arg1;
                // 继续开始播放
            case 16:
                dismissProgress();
                // Example: savedPosition 0 and seekPosition 30000 plays from 30000. After a
                // progress tick has stored 65432, later replays start from 65432 instead.
                videoView.play(liveParameters.getVideocode(), liveParameters.getTitle(), savedPosition > 1 ? savedPosition : seekPosition);
                videoView.setChannelNumber(channelNumber);
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }

    @Override
    protected void onRequestFailed(int urlIndex, int rc, String rm) {
        dismissProgress();
        switch (urlIndex) {
            case 4889:
                // A failed nickname request still builds the pages, using the stored nickname.
                refreshNickname();
                break;
            default:
                super.onRequestFailed(urlIndex, rc, rm);
                break;
        }
    }

    @Override
    protected void onJsonResult(JSONObject json, int urlIndex) {
        switch (urlIndex) {
            case 4889:
                // optString yields an empty string for a missing key, so a missing nickname leads
                // to the prompt. Both buttons of the prompt end in building the pages, through
                // onActivityResult or through refreshNickname.
                nickname = json.optString("nickName");
                icon = json.optString("icon");
                if (!TextUtils.isEmpty(icon)) {
                    App.getUserInfo(mContext).setIcon(icon);
                }
                if (TextUtils.isEmpty(nickname)) {
                    showDialog("温馨提示", "请先设置您的昵称~", "立即设置",
                            (dialogInterface, i) -> startActivityForResult(new Intent(mContext,
                                    ModifyNicknameActivity.class).putExtra("title", "编辑昵称"), 1792),
                            "取消", (dialogInterface, i) -> refreshNickname());
                } else {
                    initViewPager();
                }
                break;
            case 16:
                // A null parse result shows a toast and playback does not start.
                liveParameters = new Gson().fromJson(json.toString(), LiveParametersV2.class);
                if (liveParameters != null) {
                    handler.obtainMessage(16).sendToTarget();
                } else {
                    showToast(R.string.unknown_error);
                }
                break;
            default:
                super.onJsonResult(json, urlIndex);
                break;
        }
    }

    @Override
    public void onPlayStateChanged(ExoVideoView.PlayerState state) {
        // Any state other than PLAYING clears the flag, which pauses reporting and progress
        // saving.
        isPlaying = (state == ExoVideoView.PlayerState.PLAYING);
        if (!hasStartedPlaying && isPlaying) {
            hasStartedPlaying = true;
        }
    }

    @Override
    public void exitFullScreen() {
        ScreenUtil.setFullScreen(this, false);
        ScreenUtil.updateSystemUi(this);
    }

    @Override
    public void showDownloadDialog(boolean isLocal) {
        ArrayList<String> downloadUrls = new ArrayList<>();
        // Each list holds the one current video; the URL list is passed twice to
        // DownloadHelper.download.
        downloadUrls.add(videoView.getDownloadUrl());
        ArrayList<String> downloadTitles = new ArrayList<>();
        downloadTitles.add(videoView.getTitle());
        try {
            DownloadDialog downloadDialog = new DownloadDialog(LiveChatRoomActivity.this, new DownloadDialog.DownloadDialogListener() {
                @Override
                public void onDownloadVideo() {
                    DownloadHelper.download(LiveChatRoomActivity.this, true, downloadUrls, downloadTitles, downloadUrls, course.getTitle(), module,
                            "直播正式课", true, false);
                }

                @Override
                public void onDownloadKejian() {
                    // The courseware download needs liveParameters. Any exception while building
                    // or showing the dialog is printed, and no dialog appears.
                    if (liveParameters != null) {
                        KejianDownloader.download(LiveChatRoomActivity.this, liveParameters.getKejian(), videoView.getTitle(), liveParameters.getKejianId(), videoView.getTitle(), true);
                    }
                }
            });
            downloadDialog.show(DownloadHelper.checkDownloaded(mContext, videoView.getDownloadUrl(), false),
                    KejianDownloader.checkDownloaded(mContext, liveParameters.getKejianId(), false),
                    videoView.getTitle(), liveParameters.getKejian());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ExoVideoView getVideoView() {
        return videoView;
    }

    @Override
    public void onOrientationChanged(OrientationListener.Orientation orientation) {
        // Landscape hides the status bar and its placeholder view, and portrait restores both.
        if (orientation == OrientationListener.Orientation.LANDSCAPE) {
            ScreenUtil.setStatusBarVisible(this, false);
            ScreenUtil.updateSystemUi(this);
            statusBarView.setVisibility(View.GONE);
        } else {
            ScreenUtil.setStatusBarVisible(this, true);
            statusBarView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void rotateToLandscape() {
        VideoControlUtil.setLandscape(this);
    }

    @Override
    public void rotateToPortrait() {
        VideoControlUtil.setPortrait(this);
    }

    @Override
    public void onLockChanged(boolean isLock) {
        // Locking the controls also locks the screen orientation through VideoControlUtil.
        VideoControlUtil.setOrientationLocked(this, isLock);
    }

    private void parseIntent(Intent intent) {
        if (null != intent) {
            channelNumber = intent.getStringExtra("channelnumber");
            module = intent.getStringExtra("module");
            isLivePreview = intent.getBooleanExtra("isLivePreview", false);
            String courseId = intent.getStringExtra("courseId");
            String courseName = intent.getStringExtra("courseName");

            // A missing extra gives a null result, which leads to the error toast below. In that
            // case no nickname request is sent and no pages are built.
            liveParameters = new Gson().fromJson(intent.getStringExtra("liveParameters"), LiveParametersV2.class);

            /**
             * 确定 tbcoursetab tbcourse 的 courseid
             */
            if (TextUtils.isEmpty(courseId)) {
                course = App.getInstance().selectedCourse;
            } else {
                course = new HomeSelectCourse.CourseListBean();
                course.setId(courseId);
                if (TextUtils.isEmpty(courseName)) {
                    course.setTitle("直播聊天室");
                } else {
                    course.setTitle(courseName);
                }
            }

            /**
             * 预览直播
             */
            if (isLivePreview) {
                chatController = new ChatController(this);
                chatController.setCourse(course);
                chatController.schedule(previewTask);
            }

            // Module "25" gets no live-status poller.
            if (!"25".equals(module)) {
                liveStatusController = new LiveStatusPoller(this, module, course);
                liveStatusController.setCourse(course);
            }

            /**
             * 获取直播信息
             */
            if (liveParameters != null) {
                isLive = !"vod".equals(liveParameters.getState());
                title = liveParameters.getTitle();
                // The title falls back to the selected course's title, and an empty module falls
                // back to the live type from the parameters.
                if (TextUtils.isEmpty(title)) {
                    title = App.getInstance().selectedCourse.getTitle();
                }
                if (TextUtils.isEmpty(module)) {
                    module = liveParameters.getLivetype();
                }
                roomId = liveParameters.getTalkroomid();
                chooseButtonView.setVisibility(isLive ? View.GONE : View.VISIBLE);

                /**
                 * 设置播放器封面
                 */
                videoView.setCover(liveParameters.getCover()).setLive(isLive).setAutoPlay(!NetworkUtil.isConnectedType(0)).init();

                // Downloads are offered only for plain replays, never for live or preview rooms.
                if (isLive || isLivePreview) {
                    videoView.setDownloadEnabled(false);
                } else {
                    videoView.setDownloadEnabled(true);
                }
                // The nickname request comes last, and its answer builds the pages.
                setFullScreenMode(true);
                requestNickname();
            } else {
                showToast(R.string.unknown_error);
            }
        } else {
            showToast(R.string.unknown_error);
        }
    }
}
