/*
 * Repeats a task on the main thread once per period until cancel is called, and sends backend
 * reports that carry the user's identity and the course. Subclasses fix the period and call
 * schedule, and report reads the course field. The running flag pauses the task without stopping
 * the repeating chain.
 */
package com.prisavan.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.prisavan.App;
import com.prisavan.bean.HomeSelectCourse;

import java.util.HashMap;
import java.util.Map;

import app.paper.HttpRequestHelper;

/**
 * Runs a task once a period on the main thread while running, and reports to the backend for a
 * course on the user's behalf.
 */
public class CourseTimer {

    protected final Context context;
    /**
     * report() reads the course id from this field, so it has to be set through setCourse or a
     * subclass constructor before a report.
     */
    protected HomeSelectCourse.CourseListBean course;
    /**
     * Using the main looper means that tasks run on the UI thread, whichever thread called
     * schedule.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long periodMillis;
    private Runnable tick;
    private boolean running;

    CourseTimer(Context context, long periodMillis) {
        this.context = context;
        this.periodMillis = periodMillis;
    }

    public void setCourse(HomeSelectCourse.CourseListBean course) {
        this.course = course;
    }

    public void schedule(Runnable task) {
        // Cancelling first ensures that only one chain of ticks is ever pending, even when
        // schedule is called twice.
        cancel();
        running = true;
        tick = new Runnable() {
            @Override
            public void run() {
                if (running) {
                    task.run();
                }
                // The tick is posted again even while running is false, so setRunning(false)
                // pauses the task and setRunning(true) resumes it on the next period.
                handler.postDelayed(this, periodMillis);
            }
        };
        // The first run comes one full period after schedule, not straight away.
        handler.postDelayed(tick, periodMillis);
    }

    public void cancel() {
        running = false;
        handler.removeCallbacks(tick);
        // Clearing tick drops the reference to the task. A later schedule builds a new chain.
        tick = null;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Only switches the task on or off. The ticks keep coming until cancel is called.
     */
    public void setRunning(boolean running) {
        this.running = running;
    }

    protected void report(String path, String desc, Map<String, String> params) {
        params.put("uid", App.getUserInfo(context).getUid());
        params.put("sessionid", App.getUserInfo(context).getSessionid());
        // putIfAbsent keeps a courseid that the caller already put in, as saveProgress does.
        // Otherwise the course field supplies it.
        params.putIfAbsent("courseid", course.getId());
        // The class's simple name serves as the request tag. Both callbacks are empty, so failures
        // pass silently.
        HttpRequestHelper.request(context, getClass().getSimpleName(), App.baseUrl + path, desc, params,
                response -> {
                }, error -> {
                });
    }

    /**
     * Returns a new HashMap, so callers may add more entries before passing it to report.
     */
    protected static Map<String, String> watch(String type, String channelNumber, String module) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("channelnumber", channelNumber);
        params.put("module", module);
        return params;
    }
}
