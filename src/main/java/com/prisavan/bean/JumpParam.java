/*
 * Read-only holder of a pending jump's tab number and category id, filled from outside.
 */
package com.prisavan.bean;

/**
 * A jump waiting for the user: the tab to open and the category it is for.
 */
public class JumpParam {

    private int tab;
    private String categoryId;

    public int getTab() {
        return tab;
    }

    public String getCategoryId() {
        return categoryId;
    }
}
