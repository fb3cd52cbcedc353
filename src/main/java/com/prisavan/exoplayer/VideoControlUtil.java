/*
 * Sets the screen orientation the activity requests, either to one fixed mode or by locking or
 * unlocking the current one.
 */
package com.prisavan.exoplayer;

import android.app.Activity;
import android.content.pm.ActivityInfo;

/**
 * Turns the player's screen.
 */
public class VideoControlUtil {

    public static void setLandscape(Activity activity) {
        // The sensor variant allows either landscape side, depending on how the device is held.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    public static void setPortrait(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public static void setOrientationLocked(Activity activity, boolean locked) {
        // LOCKED keeps whatever orientation is current, and UNSPECIFIED hands the choice back to
        // the system.
        activity.setRequestedOrientation(locked ? ActivityInfo.SCREEN_ORIENTATION_LOCKED
                : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }
}
