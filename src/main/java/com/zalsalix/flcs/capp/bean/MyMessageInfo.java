/*
 * Carries one message row for a list screen; everything but changedItem is text kept as received,
 * and changedItem is a per-row flag the screen toggles while the row is shown.
 */
package com.zalsalix.flcs.capp.bean;

/**
 * 我的消息；changedItem 只在本地记录是否选中
 */
public class MyMessageInfo {

    private String id;
    private String messageType;
    /**
     * Kept as text exactly as received; nothing here parses or formats it.
     */
    private String createTime;
    private String messageInfo;
    /**
     * A new object starts unmarked, since a boolean field defaults to false.
     */
    private boolean changedItem;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getMessageInfo() {
        return messageInfo;
    }

    public void setMessageInfo(String messageInfo) {
        this.messageInfo = messageInfo;
    }

    public boolean isChangedItem() {
        return changedItem;
    }

    public void setChangedItem(boolean changedItem) {
        this.changedItem = changedItem;
    }
}
