/*
 * Thin wrapper over the "user" preferences. Every getter reads straight from storage and returns
 * "" when the key was never written, and the setters save with apply.
 */
package com.prisavan.bean;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user, as stored in the preferences "user".
 */
public class UserInfo {

    private final SharedPreferences prefs;

    public UserInfo(Context context) {
        // Nothing is cached, so several UserInfo objects stay in step with each other.
        prefs = context.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    public String getUid() {
        return prefs.getString("uid", "");
    }

    public String getSessionid() {
        return prefs.getString("sessionid", "");
    }

    public String getNickname() {
        return prefs.getString("nickname", "");
    }

    public String getUsername() {
        return prefs.getString("username", "");
    }

    public void setNickname(String nickname) {
        prefs.edit().putString("nickname", nickname).apply();
    }

    /**
     * The icon is written here, but nothing in this class reads it back.
     */
    public void setIcon(String icon) {
        prefs.edit().putString("icon", icon).apply();
    }
}
