/*
 * Turns the raw rotation angles the platform reports into a portrait or landscape state and tells
 * the callback only when that state changes. The last state is kept in a field that starts as
 * PORTRAIT, so readings that stay on the same side cause no calls.
 */
package com.prisavan.exoplayer;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Tells the player's callback when the device turns between portrait and landscape.
 */
public class OrientationListener extends OrientationEventListener {

    public enum Orientation {
        PORTRAIT, LANDSCAPE
    }

    private final ExoVideoView.VideoPlayerCallback callback;
    private Orientation orientation = Orientation.PORTRAIT;

    public OrientationListener(Context context, ExoVideoView.VideoPlayerCallback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public void onOrientationChanged(int degrees) {
        // The platform reports ORIENTATION_UNKNOWN while the device lies flat, and such a reading
        // must not flip the state.
        if (degrees == ORIENTATION_UNKNOWN) {
            return;
        }
        // The bounds are open, so 90 or 270 gives LANDSCAPE, while 0, 180 and exactly 45 or 135
        // give PORTRAIT.
        Orientation now = (degrees > 45 && degrees < 135) || (degrees > 225 && degrees < 315)
                ? Orientation.LANDSCAPE : Orientation.PORTRAIT;
        // Because the field starts as PORTRAIT, the first portrait reading is silent and the first
        // landscape reading calls the callback.
        if (now != orientation) {
            orientation = now;
            callback.onOrientationChanged(now);
        }
    }
}
