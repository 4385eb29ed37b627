/*
 * Carries the address of an uploaded file as returned by an upload; Serializable so it can travel
 * in an Intent extra.
 */
package com.zalsalix.flcs.capp.bean;

import java.io.Serializable;

/**
 * 上传文件信息
 */
public class UpFileInfo implements Serializable {

    private String fileAddress;

    public String getFileAddress() {
        return fileAddress;
    }

    public void setFileAddress(String fileAddress) {
        this.fileAddress = fileAddress;
    }
}
