/*
 * Holds the fields of a single coupon, not a collection: amount, display name, validity times,
 * effective flag, code, introduction and invalid reason, all as strings behind plain accessors.
 */
package com.zalsalix.flcs.capp.bean;

import java.io.Serializable;

public class MyCouponList implements Serializable {

    /**
     * Fields have package access, so same-package code can change them without the setters.
     */
    String id;
    String couponAmount;
    String couponShowName;
    /**
     * The begin and end times are opaque strings; nothing here parses them or checks that begin
     * precedes end.
     */
    String useBeginTime;
    String useEndTime;
    /**
     * effective is a string rather than a boolean, so callers compare its text; invalidReason is
     * set independently and is not tied to its value.
     */
    String effective;
    String couponCode;
    String introduction;
    String invalidReason;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(String couponAmount) {
        this.couponAmount = couponAmount;
    }

    public String getCouponShowName() {
        return couponShowName;
    }

    public void setCouponShowName(String couponShowName) {
        this.couponShowName = couponShowName;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getUseBeginTime() {
        return useBeginTime;
    }

    public void setUseBeginTime(String useBeginTime) {
        this.useBeginTime = useBeginTime;
    }

    public String getUseEndTime() {
        return useEndTime;
    }

    public void setUseEndTime(String useEndTime) {
        this.useEndTime = useEndTime;
    }

    public String getEffective() {
        return effective;
    }

    public void setEffective(String effective) {
        this.effective = effective;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getInvalidReason() {
        return invalidReason;
    }

    public void setInvalidReason(String invalidReason) {
        this.invalidReason = invalidReason;
    }
}
