package com.growingio.android.sdk.collection;

/**
 * Stand-in for the GrowingIO analytics SDK, which no registry serves: keeps the user id it is
 * given and sends nothing.
 */
public class GrowingIO {

    private static final GrowingIO INSTANCE = new GrowingIO();

    private String userId;

    public static GrowingIO getInstance() {
        return INSTANCE;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
