/*
 * Reports an "online" status every 30 s, from start until stop. The course and module are fixed
 * when the object is built.
 */
package com.prisavan.utils;

import android.content.Context;

import com.prisavan.bean.HomeSelectCourse;

import java.util.HashMap;
import java.util.Map;

/**
 * While started, tells the backend every 30 s that the user is in the room.
 */
public class LiveStatusPoller extends CourseTimer {

    private final String module;

    public LiveStatusPoller(Context context, String module, HomeSelectCourse.CourseListBean course) {
        super(context, 30_000);
        this.module = module;
        // Setting the inherited field directly means that report has a course without a separate
        // setCourse call.
        this.course = course;
    }

    public void start() {
        // The first report goes out 30 s after start. Calling start again restarts that wait,
        // because schedule cancels first.
        schedule(() -> report("/live/reportwatch", "【直播】上报在线状态", params()));
    }

    private Map<String, String> params() {
        // The map is built again for each tick, since report adds uid, sessionid and courseid into
        // it.
        Map<String, String> params = new HashMap<>();
        params.put("type", "online");
        params.put("module", module);
        return params;
    }

    public void stop() {
        cancel();
    }
}
