/*
 * Checks the app's current network through the platform's connectivity service.
 */
package com.prisavan.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.prisavan.App;

/**
 * Holds only a static check, which reads the system service from the application instance rather
 * than a passed context.
 */
public class NetworkUtil {

    /** Whether the active network is connected and of that type (ConnectivityManager.TYPE_*). */
    public static boolean isConnectedType(int type) {
        ConnectivityManager manager = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network, getActiveNetworkInfo returns null, which gives false here.
        return info != null && info.isConnected() && info.getType() == type;
    }
}
