/*
 * Video view built around the platform VideoView, with a cover image and a countdown label.
 * Callers set the callback and the cover, live and autoplay options, then call init, which loads
 * the cover and starts an OrientationListener with the callback as it is at that moment. play then
 * loads a URL and seeks once the media is prepared. The control buttons keep their own state
 * (definition, lock, full screen, landscape) and report each change through the callback, which
 * leaves rotating, sharing and downloading to the host. The callback is called without a null
 * check, so it must be set before any control is tapped or playback runs.
 */
package com.prisavan.exoplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.android.volley.toolbox.ImageRequest;
import com.prisavan.R;

import app.paper.HttpRequestHelper;

/**
 * The video player: plays through the platform's media player (VideoView) and hands its controls
 * (play, definition, share, download, rotate, lock, full screen) to the callback.
 */
public class ExoVideoView extends FrameLayout {

    public enum PlayerState {
        PLAYING, PAUSED, COMPLETED
    }

    public interface VideoPlayerCallback {
        void onShare();

        void onDefinitionChanged(int newDefinition);

        void onPlayStateChanged(PlayerState state);

        void exitFullScreen();

        void showDownloadDialog(boolean isLocal);

        ExoVideoView getVideoView();

        void onOrientationChanged(OrientationListener.Orientation orientation);

        void rotateToLandscape();

        void rotateToPortrait();

        void onLockChanged(boolean isLock);
    }

    /**
     * Indexed by definition - 1, so definition runs from 1 to 3.
     */
    private static final String[] DEFINITION_NAMES = {"标清", "高清", "超清"};

    private final VideoView videoView;
    private final ImageView coverView;
    private final TextView countdownView;
    private VideoPlayerCallback callback;
    private OrientationListener orientationListener;
    private String cover;
    private String url;
    private String title;
    private String channelNumber;
    private boolean autoPlay;
    private boolean live;
    private boolean lock;
    private boolean fullScreen;
    private boolean landscape;
    /**
     * Starts at 1, the first name in DEFINITION_NAMES.
     */
    private int definition = 1;

    public ExoVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.exo_video_view, this, true);
        videoView = findViewById(R.id.exo_surface);
        coverView = findViewById(R.id.exo_cover);
        countdownView = findViewById(R.id.exo_countdown_tv);
        findViewById(R.id.exo_play).setOnClickListener(v -> {
            // The button toggles: a pause is reported here, while starting goes through start,
            // which also hides the cover.
            if (videoView.isPlaying()) {
                videoView.pause();
                callback.onPlayStateChanged(PlayerState.PAUSED);
            } else {
                start();
            }
        });
        findViewById(R.id.exo_definition).setOnClickListener(v -> {
            // Cycles 1→2→3→1; with three names, 3 % 3 + 1 = 1. Only the number changes here, and
            // switching the stream is left to the callback.
            definition = definition % DEFINITION_NAMES.length + 1;
            callback.onDefinitionChanged(definition);
        });
        findViewById(R.id.exo_share).setOnClickListener(v -> callback.onShare());
        // Always passes false for isLocal.
        findViewById(R.id.exo_download).setOnClickListener(v -> callback.showDownloadDialog(false));
        findViewById(R.id.exo_rotate).setOnClickListener(v -> {
            // Only this button and setFullScreen change the flag, so it tracks the last request
            // and not the device's real orientation.
            landscape = !landscape;
            if (landscape) {
                callback.rotateToLandscape();
            } else {
                callback.rotateToPortrait();
            }
        });
        findViewById(R.id.exo_lock).setOnClickListener(v -> {
            lock = !lock;
            // The selected state lets the button's drawable show locked or unlocked.
            v.setSelected(lock);
            callback.onLockChanged(lock);
        });
        findViewById(R.id.exo_fullscreen).setOnClickListener(v -> setFullScreen(!fullScreen));
        // Reports the end of playback; the cover is not shown again.
        videoView.setOnCompletionListener(mp -> callback.onPlayStateChanged(PlayerState.COMPLETED));
    }

    public void setPlayerCallback(VideoPlayerCallback callback) {
        this.callback = callback;
    }

    public ExoVideoView setCover(String cover) {
        this.cover = cover;
        return this;
    }

    public ExoVideoView setLive(boolean live) {
        this.live = live;
        return this;
    }

    public ExoVideoView setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    /** Shows the cover, hides the controls a live room has not, and follows the device's turns. */
    public void init() {
        if (!TextUtils.isEmpty(cover)) {
            // Width and height of 0 ask Volley for the image at full size. There is no error
            // listener, so a failed load leaves the cover empty.
            HttpRequestHelper.getQueue(getContext()).add(new ImageRequest(cover, coverView::setImageBitmap,
                    0, 0, ImageView.ScaleType.CENTER_CROP, Bitmap.Config.ARGB_8888, null));
        }
        // Live streams hide the definition button, so setLive must come before init.
        findViewById(R.id.exo_definition).setVisibility(live ? GONE : VISIBLE);
        // The listener keeps the callback it is given now, so setPlayerCallback must come before
        // init.
        orientationListener = new OrientationListener(getContext(), callback);
        orientationListener.enable();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // init may never have run, so the listener can still be null.
        if (orientationListener != null) {
            orientationListener.disable();
        }
    }

    public void setDownloadEnabled(boolean enabled) {
        findViewById(R.id.exo_download).setVisibility(enabled ? VISIBLE : GONE);
    }

    public int getDefinition() {
        return definition;
    }

    public String getDefinitionName(boolean withQuality) {
        // For example, definition 2 picks DEFINITION_NAMES[1], and withQuality adds a suffix to
        // that name.
        String name = DEFINITION_NAMES[definition - 1];
        return withQuality ? name + "画质" : name;
    }

    public void setCountdownFinished(boolean finished) {
        // true hides the countdown; setLiveCountDownTxt shows it again.
        countdownView.setVisibility(finished ? GONE : VISIBLE);
    }

    public void setLiveCountDownTxt(String text) {
        countdownView.setVisibility(VISIBLE);
        countdownView.setText(text);
    }

    public boolean getIsLock() {
        return lock;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        // Entering full screen forces landscape and leaving it forces portrait, so the rotate
        // button's next tap goes the other way.
        landscape = fullScreen;
        if (fullScreen) {
            callback.rotateToLandscape();
        } else {
            callback.rotateToPortrait();
            // Leaving full screen calls rotateToPortrait and then exitFullScreen.
            callback.exitFullScreen();
        }
    }

    public long getCurrentPosition() {
        // In milliseconds, the unit that play expects for position.
        return videoView.getCurrentPosition();
    }

    /** Plays the video at url from position (ms); it starts by itself when autoplay is on. */
    public void play(String url, String title, long position) {
        this.url = url;
        this.title = title;
        // Set before setVideoURI so it is in place when preparation ends. Without autoplay, the
        // video waits at the seek point under the cover until play is tapped.
        videoView.setOnPreparedListener(mp -> {
            videoView.seekTo((int) position);
            if (autoPlay) {
                start();
            }
        });
        videoView.setVideoURI(Uri.parse(url));
    }

    private void start() {
        // Hiding the cover uncovers the video; nothing in this class shows the cover again.
        coverView.setVisibility(GONE);
        videoView.start();
        callback.onPlayStateChanged(PlayerState.PLAYING);
    }

    public void setChannelNumber(String channelNumber) {
        this.channelNumber = channelNumber;
    }

    public String getDownloadUrl() {
        // The URL last passed to play, or null before the first call.
        return url;
    }

    public String getTitle() {
        return title;
    }
}
