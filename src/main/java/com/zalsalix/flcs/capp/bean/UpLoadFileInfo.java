/*
 * Bundles one InfomationInfo with a list of UpFileInfo, the same element type CardedInfo holds;
 * the list is kept by reference and is null until set.
 */
package com.zalsalix.flcs.capp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 图片上传信息
 */

public class UpLoadFileInfo implements Serializable {

    private InfomationInfo infomation;
    private List<UpFileInfo> list;

    public List<UpFileInfo> getList() {
        return list;
    }

    public void setList(List<UpFileInfo> list) {
        this.list = list;
    }

    public InfomationInfo getInfomation() {
        return infomation;
    }

    public void setInfomation(InfomationInfo infomation) {
        this.infomation = infomation;
    }
}
