/*
 * Groups two image references, two text arrays, a URL and a car id into one Serializable object
 * filled through setters.
 */
package com.zalsalix.flcs.capp.bean;

import java.io.Serializable;

public class MonthSuggestInfo implements Serializable {

    private String newYearImage;
    private String everyMonthSuggestImage;
    /**
     * The arrays are stored and returned by reference, so a caller that edits an array after
     * setting or getting it changes the bean's contents. They are null until set, and an empty
     * array is kept as is.
     */
    private String[] newYearText;
    private String[] everyMonthSuggestText;
    private String newYearUrl;
    /**
     * carId is a plain string, and nothing checks it against any other field.
     */
    private String carId;

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getNewYearImage() {
        return newYearImage;
    }

    public void setNewYearImage(String newYearImage) {
        this.newYearImage = newYearImage;
    }

    public String getEveryMonthSuggestImage() {
        return everyMonthSuggestImage;
    }

    public void setEveryMonthSuggestImage(String everyMonthSuggestImage) {
        this.everyMonthSuggestImage = everyMonthSuggestImage;
    }

    public String[] getNewYearText() {
        return newYearText;
    }

    public void setNewYearText(String[] newYearText) {
        this.newYearText = newYearText;
    }

    public String[] getEveryMonthSuggestText() {
        return everyMonthSuggestText;
    }

    public void setEveryMonthSuggestText(String[] everyMonthSuggestText) {
        this.everyMonthSuggestText = everyMonthSuggestText;
    }

    public String getNewYearUrl() {
        return newYearUrl;
    }

    public void setNewYearUrl(String newYearUrl) {
        this.newYearUrl = newYearUrl;
    }
}
