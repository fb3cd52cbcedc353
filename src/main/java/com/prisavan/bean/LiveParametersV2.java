/*
 * Read-only set of strings for one live room or replay: state, title, cover, video code, live type
 * and source, chat room id, start and end times, and handout fields. Nothing is parsed or checked,
 * so times and codes stay as plain text and any field may be null.
 */
package com.prisavan.bean;

/**
 * The parameters of a live room or replay: video, handout and chat room.
 */
public class LiveParametersV2 {

    private String state;
    private String title;
    private String cover;
    private String videocode;
    private String livetype;
    private String livesource;
    private String talkroomid;
    private String liveStartTime;
    private String liveEndTime;
    private String kejian;
    private String kejianId;

    public String getState() {
        return state;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getVideocode() {
        return videocode;
    }

    public String getLivetype() {
        return livetype;
    }

    public String getLivesource() {
        return livesource;
    }

    public String getTalkroomid() {
        return talkroomid;
    }

    public String getLiveStartTime() {
        return liveStartTime;
    }

    public String getLiveEndTime() {
        return liveEndTime;
    }

    public String getKejian() {
        return kejian;
    }

    public String getKejianId() {
        return kejianId;
    }
}
