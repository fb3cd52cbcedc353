/*
 * Builds LiveChatRoomActivity from intent extras on a forced Wi-Fi connection, with a
 * liveParameters JSON naming the cover, video, chat room and handout under App.baseUrl. Playback
 * follows a fixed order: the backend's join answer gives the VideoView its OnPreparedListener, the
 * test fires it, and only then does the room seek and play. Reporting timers are observed through
 * HttpRequestHelper log lines while the looper clock is advanced. The other tests drive the player
 * controls, pages, nickname prompt, share chooser, DownloadManager requests and orientation
 * directly.
 */
package com.prisavan.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import com.prisavan.App;
import com.prisavan.AppTest;
import com.prisavan.R;
import com.prisavan.exoplayer.OrientationListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.paper.FileLogger;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LiveChatRoomActivityTest extends AppTest {

    /** A room on Wi-Fi, where the replay starts by itself. */
    private ActivityController<LiveChatRoomActivity> room(String state, String module, boolean preview) {
        // The network is set before setup() runs, because the activity is created during setup.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // State vod gives a replay room, and live gives an alert whose OK closes the room. The
        // video URL names the _sd file, which the definition switch replaces with _hd.
        String params = "{\"state\":\"" + state + "\",\"title\":\"建筑防火直播回放\",\"cover\":\"" + App.baseUrl
                + "/img/cover100.png\",\"videocode\":\"" + App.baseUrl + "/video/L100_sd.mp4\",\"talkroomid\":\"R100\","
                + "\"kejian\":\"" + App.baseUrl + "/kejian/L100.pdf\",\"kejianId\":\"K100\"}";
        // Module 26 and module 27 lead to different share pages. isLivePreview set to true starts
        // preview reporting instead of replay reporting, and setup() brings the room to resumed.
        return Robolectric.buildActivity(LiveChatRoomActivity.class, new Intent(app, LiveChatRoomActivity.class)
                .putExtra("channelnumber", "L100").putExtra("module", module).putExtra("courseId", "5001")
                .putExtra("courseName", "消防安全技术实务").putExtra("isLivePreview", preview)
                .putExtra("liveParameters", params)).setup();
    }

    private static VideoView surface(Activity room) {
        return room.findViewById(R.id.exo_surface);
    }

    /** Waits for the backend's answer to the join, then lets the player prepare. */
    private static void play(Activity room) {
        await(() -> shadowOf(surface(room)).getOnPreparedListener() != null);
        // Firing the prepared listener by hand is what makes the room seek and start; the shadowed
        // VideoView does not call it by itself.
        shadowOf(surface(room)).getOnPreparedListener().onPrepared(null);
    }

    /** The texts that the room's pages show, once they show. */
    private static List<String> pages(Activity room) {
        ViewPager pager = room.findViewById(R.id.container_vp);
        await(() -> pager.getAdapter() != null);
        // Measuring and laying out the pager at 1080 by 1500 makes it create its page views.
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 1500);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The handout page is a WebView, read by its last loaded URL. Every other page must
            // hold only TextViews, or the cast throws.
            if (page instanceof WebView) {
                texts.add(shadowOf((WebView) page).getLastLoadedUrl());
            } else {
                for (int j = 0; j < ((ViewGroup) page).getChildCount(); j++) {
                    texts.add(((TextView) ((ViewGroup) page).getChildAt(j)).getText().toString());
                }
            }
        }
        return texts;
    }

    @Test
    public void replayOpensWithChatAndHandout() {
        LiveChatRoomActivity room = room("vod", "26", false).get();
        List<String> pages = pages(room);
        // The room title, a chat text from the backend and the handout URL each land on some page.
        assertTrue(pages.contains("建筑防火直播回放"));
        assertTrue(pages.contains("小明"));
        assertTrue(pages.contains(App.baseUrl + "/kejian/L100.pdf"));
        // The join answer also stores the icon URL for user 1001 in the user preferences.
        assertEquals(App.baseUrl + "/img/icon1001.png", app.getSharedPreferences("user", 0).getString("icon", ""));
        assertTrue((room.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(View.VISIBLE, room.findViewById(R.id.exo_download).getVisibility());
    }

    @Test
    public void joinStartsPlaybackWhereTheUserStopped() {
        LiveChatRoomActivity room = room("vod", "26", false).get();
        play(room);
        assertEquals(App.baseUrl + "/video/L100_sd.mp4", shadowOf(surface(room)).getVideoURIString());
        // 95,000 ms is the stored progress for this user. It is applied when the prepared callback
        // runs, and playback then continues.
        assertEquals(95_000, surface(room).getCurrentPosition());
        assertTrue(surface(room).isPlaying());
    }

    @Test
    public void missingNicknameIsAskedForAndStored() {
        signIn("1002", "s1002");
        LiveChatRoomActivity room = room("vod", "26", false).get();
        click(awaitAlert("请先设置您的昵称~"), AlertDialog.BUTTON_POSITIVE);
        // The edit screen is started for a result, so it is taken from that queue rather than from
        // getNextStartedActivity.
        Intent modify = shadowOf(room).getNextStartedActivityForResult().intent;
        assertEquals("编辑昵称", modify.getStringExtra("title"));
        ModifyNicknameActivity nickname = Robolectric.buildActivity(ModifyNicknameActivity.class, modify).setup().get();
        // The form is read by position, child 1 the text field and child 2 the save control, so
        // reordering the layout breaks these lookups.
        ViewGroup form = (ViewGroup) ((ViewGroup) nickname.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(1)).setText("阿强");
        form.getChildAt(2).performClick();
        assertTrue(nickname.isFinishing());
        // The result is delivered by hand with null data, so the new name reaches the room by some
        // path other than the result intent.
        shadowOf(room).receiveResult(modify, Activity.RESULT_OK, null);
        assertTrue(pages(room).contains("阿强"));

        // A nickname stored locally does not stop the prompt, and declining the prompt shows that
        // stored name.
        app.getSharedPreferences("user", 0).edit().putString("nickname", "老王").apply();
        LiveChatRoomActivity cancelled = room("vod", "26", false).get();
        click(awaitAlert("请先设置您的昵称~"), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(pages(cancelled).contains("老王"));

        signIn("9999", "s9999");
        assertTrue(pages(room("vod", "26", false).get()).contains("建筑防火直播回放"));
    }

    /** Whether a request with that description was posted (answers are logged without the url). */
    private static boolean logged(String desc) {
        // Scans every log line for the tag, so callers clear ShadowLog first to see only new
        // requests.
        return ShadowLog.getLogsForTag("HttpRequestHelper").stream().anyMatch(log -> log.msg.startsWith(desc + " " + App.baseUrl));
    }

    private static void tick(int seconds) {
        ShadowLog.clear();
        // idleFor advances the looper clock, so timers scheduled that far ahead fire without
        // waiting in real time.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void timersReportWhilePlayingAndFollowTheScreen() {
        signIn("1002", "s1002");
        ActivityController<LiveChatRoomActivity> controller = room("vod", "26", false);
        click(awaitAlert("请先设置您的昵称~"), AlertDialog.BUTTON_NEGATIVE);
        play(controller.get());
        // The 42,000 ms set here is where the preview room below starts, so the position outlives
        // this room.
        surface(controller.get()).seekTo(42_000);
        FileLogger.enabled = true;
        // Within ten seconds of playing, both the progress save and the replay report are posted.
        tick(10);
        assertTrue(logged("【直播】保存播放进度") && logged("【直播】上报观看回放"));
        // Thirty seconds paused post neither request, so both timers stop on pause; after resume
        // the online-status report joins them.
        controller.pause();
        tick(30);
        assertFalse(logged("【直播】保存播放进度") || logged("【直播】上报观看回放"));
        controller.resume();
        tick(30);
        assertTrue(logged("【直播】上报在线状态") && logged("【直播】上报观看回放"));
        // After destroy nothing is posted, so all three timers end with the activity.
        controller.pause().stop().destroy();
        tick(30);
        assertFalse(logged("【直播】保存播放进度") || logged("【直播】上报观看回放") || logged("【直播】上报在线状态"));

        ActivityController<LiveChatRoomActivity> preview = room("vod", "26", true);
        // The prompt is only awaited and left open, so the preview plays while it shows.
        awaitAlert("请先设置您的昵称~");
        play(preview.get());
        assertEquals(42_000, surface(preview.get()).getCurrentPosition());
        tick(10);
        assertTrue(logged("【直播】上报观看预览"));
        // Declining the prompt here switches reporting from the preview report to the replay one,
        // and destroying the room later stops it.
        click(awaitAlert("请先设置您的昵称~"), AlertDialog.BUTTON_NEGATIVE);
        tick(10);
        assertTrue(logged("【直播】上报观看回放") && !logged("【直播】上报观看预览"));
        preview.pause().stop().destroy();
        tick(30);
        assertFalse(logged("【直播】上报观看预览"));
    }

    @Test
    public void definitionChangeReplaysAtTheNewDefinition() {
        LiveChatRoomActivity room = room("vod", "26", false).get();
        play(room);
        // The definition button shows a toast, then reloads the surface with the _hd file of the
        // same video.
        room.findViewById(R.id.exo_definition).performClick();
        awaitToast("正在为您切换高清画质");
        await(() -> (App.baseUrl + "/video/L100_hd.mp4").equals(shadowOf(surface(room)).getVideoURIString()));
        shadowOf(surface(room)).getOnPreparedListener().onPrepared(null);
        // After the new prepare, the position is back at 95,000 ms, where it was before the
        // switch.
        assertEquals(95_000, surface(room).getCurrentPosition());
    }

    @Test
    public void tabsSwitchPagesAndColours() {
        LiveChatRoomActivity room = room("vod", "26", false).get();
        // Called only to wait for the adapter and build the pages before the clicks.
        pages(room);
        ViewPager pager = room.findViewById(R.id.container_vp);
        TextView chat = room.findViewById(R.id.chat_text);
        TextView handouts = room.findViewById(R.id.handouts_text);
        // Each label selects its page, 0 for chat and 1 for handouts, and takes theme_bar_title
        // while the other label turns gb3b3b3.
        handouts.performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(ContextCompat.getColor(room, R.color.theme_bar_title), handouts.getCurrentTextColor());
        assertEquals(ContextCompat.getColor(room, R.color.gb3b3b3), chat.getCurrentTextColor());
        chat.performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(ContextCompat.getColor(room, R.color.theme_bar_title), chat.getCurrentTextColor());
    }

    @Test
    public void liveRoomClosesOnOk() {
        LiveChatRoomActivity room = room("live", "26", false).get();
        // In a live room the alert's OK finishes the activity, and id_choose_btn stays hidden.
        click(awaitAlert("直播正在完善中，请耐心等待！"), AlertDialog.BUTTON_POSITIVE);
        assertTrue(room.isFinishing());
        assertEquals(View.GONE, room.findViewById(R.id.id_choose_btn).getVisibility());
    }

    @Test
    public void backLeavesLockFullScreenThenAsksForEvaluation() {
        LiveChatRoomActivity unplayed = room("vod", "26", false).get();
        // Before anything has played, back finishes the room at once.
        unplayed.onBackPressed();
        assertTrue(unplayed.isFinishing());

        LiveChatRoomActivity room = room("vod", "26", false).get();
        play(room);
        // Waits until no dialog is reported, so the null check after the next presses proves they
        // opened none.
        await(() -> ShadowDialog.getLatestDialog() == null);
        // The first back press comes while locked and the second in full screen. Neither may
        // finish the room or open a dialog.
        room.findViewById(R.id.exo_lock).performClick();
        room.onBackPressed();
        room.findViewById(R.id.exo_lock).performClick();
        room.findViewById(R.id.exo_fullscreen).performClick();
        room.onBackPressed();
        assertFalse(room.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
        // Only the third press shows the evaluation dialog. Its evaluate button starts
        // LiveEvaluationActivity for this channel and course and finishes the room.
        room.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.evaluate_evaluate).performClick();
        Intent evaluation = shadowOf(room).getNextStartedActivity();
        assertEquals(LiveEvaluationActivity.class.getName(), evaluation.getComponent().getClassName());
        assertEquals("2", evaluation.getStringExtra("liveType"));
        assertEquals("L100", evaluation.getStringExtra("videoid"));
        assertEquals("5001", evaluation.getStringExtra("courseId"));
        assertTrue(room.isFinishing());
    }

    private static String share(Activity room) {
        // The button starts a chooser, and the share intent sits inside it as EXTRA_INTENT.
        // Subject and text are joined by a space so one string can be checked.
        room.findViewById(R.id.exo_share).performClick();
        Intent chooser = shadowOf(room).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        return share.getStringExtra(Intent.EXTRA_SUBJECT) + " " + share.getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void shareOffersTheRoomsPage() {
        // The subject takes the category title from app.homeSelectCourse, so that field is set
        // before the room is built.
        app.homeSelectCourse = homeCourse(2, TABS);
        String detail = share(room("vod", "26", false).get());
        assertTrue(detail.startsWith("直播回放|一级消防工程师《消防安全技术实务》"));
        assertTrue(detail.contains("h5liveDetailsView?cid=5001&channelnumber=L100&roomid=R100"));
        // Module 27 shares a chat-room link, with the room title in the subject instead of the
        // category and course.
        String chatRoom = share(room("vod", "27", false).get());
        assertTrue(chatRoom.startsWith("直播回放-建筑防火直播回放"));
        assertTrue(chatRoom.contains("weixin/chatroom?roomid=R100&channelnumber=L100"));
    }

    @Test
    public void downloadDialogDownloadsAndTellsWhatIsThere() throws Exception {
        LiveChatRoomActivity room = room("vod", "26", false).get();
        play(room);
        room.findViewById(R.id.exo_download).performClick();
        // At first the message lists neither the video nor the handout as downloaded; the positive
        // button queues the _sd video as request 0.
        AlertDialog dialog = awaitAlert("视频：未下载\n讲义：未下载");
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        DownloadManager manager = (DownloadManager) room.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = shadowOf(manager).getRequest(0);
        assertEquals(App.baseUrl + "/video/L100_sd.mp4", shadowOf(request).getUri().toString());
        // Creating the file at the request's destination makes the next dialog report the video as
        // present.
        assertTrue(new File(shadowOf(request).getDestination().getPath()).createNewFile());

        room.findViewById(R.id.exo_download).performClick();
        AlertDialog downloaded = awaitAlert("视频：已下载\n讲义：未下载");
        // With the video present, the positive button is disabled and the negative one queues the
        // handout as request 1.
        assertFalse(downloaded.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        click(downloaded, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(App.baseUrl + "/kejian/L100.pdf", shadowOf(shadowOf(manager).getRequest(1)).getUri().toString());
    }

    @Test
    public void orientationFollowsThePlayersControlsAndTheDevice() {
        LiveChatRoomActivity room = room("vod", "26", false).get();
        // The full-screen button toggles between sensor landscape and portrait, and portrait
        // clears FLAG_FULLSCREEN.
        room.findViewById(R.id.exo_fullscreen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, room.getRequestedOrientation());
        room.findViewById(R.id.exo_fullscreen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, room.getRequestedOrientation());
        assertEquals(0, room.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        room.findViewById(R.id.exo_rotate).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, room.getRequestedOrientation());
        // Rotate goes to sensor landscape, and lock pins the orientation with
        // SCREEN_ORIENTATION_LOCKED.
        room.findViewById(R.id.exo_lock).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LOCKED, room.getRequestedOrientation());

        // The listener is driven with raw angles: 90 degrees hides the status bar and sets full
        // screen, and 0 shows the bar again.
        OrientationListener listener = new OrientationListener(room, room);
        listener.onOrientationChanged(90);
        assertEquals(View.GONE, room.findViewById(R.id.status_bar).getVisibility());
        assertTrue((room.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        listener.onOrientationChanged(0);
        assertEquals(View.VISIBLE, room.findViewById(R.id.status_bar).getVisibility());
    }
}
