package cn.udesk;

import android.content.Context;

import cn.udesk.config.UdeskConfig;

/**
 * Stand-in for the Udesk customer-service SDK, which no registry serves: entering the chat keeps
 * what it was given, so that a run can see it, and opens nothing.
 */
public class UdeskSDKManager {

    private static final UdeskSDKManager INSTANCE = new UdeskSDKManager();

    /**
     * Fields not in the Udesk SDK; each entryChat call overwrites both.
     */
    public UdeskConfig lastConfig;
    public String lastSdkToken;

    public static UdeskSDKManager getInstance() {
        return INSTANCE;
    }

    public void entryChat(Context context, UdeskConfig config, String sdkToken) {
        lastConfig = config;
        lastSdkToken = sdkToken;
    }
}
