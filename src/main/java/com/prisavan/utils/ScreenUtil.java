/*
 * Switches an activity window in and out of full screen through the window flag. updateSystemUi
 * then sets the bars from that flag, so it must be called after setFullScreen to see the new
 * state.
 */
package com.prisavan.utils;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class ScreenUtil {

    public static void setFullScreen(Activity activity, boolean fullScreen) {
        Window window = activity.getWindow();
        if (fullScreen) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void setStatusBarVisible(Activity activity, boolean visible) {
        // A visible status bar means the window is not full screen, so the flag is simply
        // inverted.
        setFullScreen(activity, !visible);
    }

    /** Hides the system bars while the window is full screen, and shows them otherwise. */
    public static void updateSystemUi(Activity activity) {
        Window window = activity.getWindow();
        // Reads the current flag from the window attributes, which is the value that setFullScreen
        // changed.
        boolean fullScreen = (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
        // IMMERSIVE_STICKY lets a swipe show the bars for a moment and hides them again, without
        // clearing these flags.
        window.getDecorView().setSystemUiVisibility(fullScreen
                ? View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                : View.SYSTEM_UI_FLAG_VISIBLE);
    }
}
