/*
 * A thin wrapper that returns a standard Toast without showing it.
 */
package com.prisavan.view;

import android.content.Context;
import android.widget.Toast;

/**
 * The app's toast.
 */
public class CustomToast {

    public static Toast makeText(Context context, CharSequence text, int duration) {
        // The caller still has to call show() on the result.
        return Toast.makeText(context, text, duration);
    }
}
