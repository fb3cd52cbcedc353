/*
 * Bottom-bar tab model holding an icon resource id, a title and a type.
 */
package com.prisavan.bean;

import java.io.Serializable;

/**
 * A tab of the bottom bar: its icon, title and type (the page that showFragment opens).
 */
public class MainBarList implements Serializable {

    private int icon;
    private String title;
    private String type;

    public MainBarList(int icon, String title, int type) {
        this.icon = icon;
        this.title = title;
        // The type is kept as text, e.g. 2 becomes "2", the form that MainBarAdapter compares
        // against its constants and String.valueOf(selectedType).
        this.type = String.valueOf(type);
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}
