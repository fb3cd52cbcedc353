package com.growingio.android.sdk.autoburry;

import android.app.Dialog;
import android.view.View;

/**
 * Stand-in for GrowingIO's tracking hooks, which no registry serves: they track nothing.
 */
public class VdsAgent {

    public static void onClick(Object listener, View view) {
    }

    public static void showDialog(Dialog dialog) {
    }
}
