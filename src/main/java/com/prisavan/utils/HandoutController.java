/*
 * Saves a replay's play position to the backend under a course id that the caller gives, so the
 * room can start there next time.
 */
package com.prisavan.utils;

import android.content.Context;

import java.util.Map;

/**
 * Saves the replay's position every 10 s, so the room opens there next time.
 */
public class HandoutController extends CourseTimer {

    public HandoutController(Context context) {
        super(context, 10_000);
    }

    public void saveProgress(String channelNumber, String seconds, String module, String title, String courseId) {
        Map<String, String> params = watch("replay", channelNumber, module);
        // The position is sent in seconds as a string, which matches the seconds that
        // ChatRoomJoiner.join reads back.
        params.put("position", seconds);
        params.put("title", title);
        // Because courseid is set here, report keeps this value rather than the course field.
        params.put("courseid", courseId);
        report("/live/savevideoprogress", "【直播】保存播放进度", params);
    }
}
