/*
 * Category model that SelectSubjectActivity builds with Gson from the backend's "category" object:
 * its id, title, template, unit flag, subjects and bottom-bar tabs. It and its CourseListBean are
 * Serializable, which lets a course list travel as an intent extra. A few setters let code change
 * the template, unit flag and tab list after parsing.
 */
package com.prisavan.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A category (exam) with its subjects and its tab bar, as the backend sends it.
 */
public class HomeSelectCourse implements Serializable {

    private int categoryId;
    private String title;
    private int templateId;
    private int isShowUnit;
    private List<CourseListBean> courseList;
    private List<MainBarList> appTabbarList;

    public int getCategoryId() {
        return categoryId;
    }

    public String getTitle() {
        return title;
    }

    public int getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public void setIsShowUnit(int isShowUnit) {
        this.isShowUnit = isShowUnit;
    }

    public List<CourseListBean> getCourseList() {
        return courseList;
    }

    public List<MainBarList> getAppTabbarList() {
        return appTabbarList;
    }

    public void setAppTabbarList(List<MainBarList> appTabbarList) {
        this.appTabbarList = appTabbarList;
    }

    /**
     * Null and an empty list both count as empty, so a category sent without tabs reads as having
     * none.
     */
    public boolean isEmptyBarList() {
        return appTabbarList == null || appTabbarList.isEmpty();
    }

    /**
     * A subject of the category.
     */
    public static class CourseListBean implements Serializable {

        /**
         * Kept as text, unlike the category's int id.
         */
        private String id;
        private String title;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
