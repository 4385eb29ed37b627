/*
 * Carries a message set at construction and an optional info string that stays null until setInfo
 * is called.
 */
package com.zalsalix.flcs.capp.bean;

public class MessageEvent {
    private String message;
    private String info;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
