/*
 * Read-only model of an ad list answer: a list of ads, each with a title, image, link, link type,
 * position, course id and an optional in-app target page. There are no setters, so the fields are
 * filled from outside, and each getter returns null for a value that was never set.
 */
package com.prisavan.bean;

import android.text.TextUtils;

import java.util.List;

/**
 * The answer of /userInfo/getAdList.
 */
public class ADMData {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One ad.
     */
    public static class ListBean {

        private String id;
        private String title;
        private String img;
        private String link;
        private String urlType;
        private String position;
        private String courseid;
        private AppPageBean appPage;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }

        public String getLink() {
            return link;
        }

        public String getUrlType() {
            return urlType;
        }

        public String getPosition() {
            return position;
        }

        public String getCourseid() {
            return courseid;
        }

        /**
         * True for a null course id as well as an empty one, so callers need no separate null
         * check.
         */
        public boolean isEmptyCourseid() {
            return TextUtils.isEmpty(courseid);
        }

        public AppPageBean getAppPage() {
            return appPage;
        }
    }

    /**
     * The page of the app that an ad leads to.
     */
    public static class AppPageBean {

        private String adType;
        private String module;

        public String getAdType() {
            return adType;
        }

        public String getModule() {
            return module;
        }
    }
}
