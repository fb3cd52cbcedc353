/*
 * Mutable banner model filled field by field through setters; only the image and the link have
 * getters here.
 */
package com.prisavan.bean;

/**
 * A banner as the banner views show it.
 */
public class ViewPagerBanner {

    private String id;
    private String title;
    private String img;
    /**
     * Kept apart from link, so a banner can hold two addresses.
     */
    private String imgLink;
    private String link;
    private String urlType;
    private String position;
    private String courseid;
    private String adType;
    private String module;

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setImgLink(String imgLink) {
        this.imgLink = imgLink;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setUrlType(String urlType) {
        this.urlType = urlType;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setCourseid(String courseid) {
        this.courseid = courseid;
    }

    /**
     * Takes the two values that ADMData's AppPageBean carries and keeps them flat on the banner.
     */
    public void setAppPage(String adType, String module) {
        this.adType = adType;
        this.module = module;
    }
}
