/*
 * Pairs a title with an int resource id; both come from the constructor and can be replaced by the
 * setters, with no validation of either.
 */
package com.zalsalix.flcs.capp.bean;

public class LoopModel {
    private String title;
    private int resId;

    public LoopModel(String title, int resId) {
        this.title = title;
        this.resId = resId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }
}
