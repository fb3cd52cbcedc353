/*
 * Sends two requests for a live room. join fetches the last play position and the evaluation flag
 * and posts them to the handler, and connect enters the room and ignores the result. Both requests
 * build the same base parameters from the logged-in user through params.
 */
package com.prisavan.utils;

import android.content.Context;
import android.os.Handler;

import com.prisavan.App;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.paper.HttpRequestHelper;

/**
 * Joins the user to a live room: where the user last stopped (message 4882, the position in ms in
 * arg1) and whether the user has evaluated it (message 4886), and the connection to the room.
 */
public class ChatRoomJoiner {

    /**
     * On success the handler receives two messages in order: 4882 carries the position in ms in
     * arg1, and 4886 carries a Boolean in obj.
     */
    public static void join(Context context, Handler handler, String type, String courseId,
                            String module, String channelNumber) {
        Map<String, String> params = params(context, courseId, module, channelNumber);
        params.put("type", type);
        HttpRequestHelper.request(context, "ChatRoomJoiner", App.baseUrl + "/live/getlastplayinfo", "【直播】获取上次播放位置及评价", params, response -> {
            try {
                JSONObject json = new JSONObject(response);
                // optInt returns 0 when errcode is missing, so a reply without errcode also counts
                // as success. Any nonzero errcode sends no message at all.
                if (json.optInt("errcode") == 0) {
                    // The server returns seconds, which are turned into ms here, so 90 becomes
                    // 90000 in arg1.
                    handler.obtainMessage(4882, json.optInt("position") * 1000, 0).sendToTarget();
                    // obj is true only when isEvaluate is exactly the string "1". A missing value
                    // gives "", which makes obj false.
                    handler.obtainMessage(4886, "1".equals(json.optString("isEvaluate"))).sendToTarget();
                }
            } catch (JSONException e) {
                // A reply that is not valid JSON is only logged, and the handler receives no
                // message.
                e.printStackTrace();
            }
        }, error -> {
        });
    }

    public static void connect(Context context, Handler handler, String courseId, String module,
                               String channelNumber) {
        // The success and error callbacks are both empty, so the caller never learns whether
        // joining the room worked.
        HttpRequestHelper.request(context, "ChatRoomJoiner", App.baseUrl + "/live/joinroom", "【直播】进入聊天室",
                params(context, courseId, module, channelNumber), response -> {
                }, error -> {
                });
    }

    /**
     * Builds a new mutable map on each call, which lets join add "type" without affecting connect.
     */
    private static Map<String, String> params(Context context, String courseId, String module, String channelNumber) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", App.getUserInfo(context).getUid());
        params.put("sessionid", App.getUserInfo(context).getSessionid());
        params.put("courseid", courseId);
        params.put("module", module);
        params.put("channelnumber", channelNumber);
        return params;
    }
}
