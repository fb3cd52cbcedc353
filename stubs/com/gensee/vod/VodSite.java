package com.gensee.vod;

/**
 * Stand-in for the Gensee player SDK, which no registry serves: it holds no player to release.
 */
public class VodSite {

    public static void release() {
    }
}
