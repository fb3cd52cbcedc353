/*
 * Posts a watch report to one backend path, and each method differs only in its type: replay, live
 * or preview. The 10 s timing comes from CourseTimer.
 */
package com.prisavan.utils;

import android.content.Context;

/**
 * Reports every 10 s what the user watches in the room: a replay, a live or a preview.
 */
public class ChatController extends CourseTimer {

    public ChatController(Context context) {
        // A period of 10,000 ms means that a task scheduled through CourseTimer.schedule runs
        // every 10 s.
        super(context, 10_000);
    }

    public void reportReplay(String channelNumber, String module) {
        // report() adds uid, sessionid and courseid, so setCourse must have been called first.
        report("/live/reportwatch", "【直播】上报观看回放", watch("replay", channelNumber, module));
    }

    public void reportLive(String channelNumber, String module) {
        report("/live/reportwatch", "【直播】上报观看直播", watch("live", channelNumber, module));
    }

    public void reportPreview(String channelNumber, String module) {
        report("/live/reportwatch", "【直播】上报观看预览", watch("preview", channelNumber, module));
    }
}
