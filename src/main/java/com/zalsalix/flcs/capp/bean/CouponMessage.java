/*
 * Wraps a single message string; the only constructor requires one, and setMessage can replace it
 * later.
 */
package com.zalsalix.flcs.capp.bean;

public class CouponMessage {
    private String message;

    public String getMessage() {
        return message;
    }

    public CouponMessage(String message) {
        this.message = message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
