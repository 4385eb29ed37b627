/*
 * Bundles one InfomationInfo with a list of ContactsInfo; the list is stored and returned by
 * reference and is null until setList is called.
 */
package com.zalsalix.flcs.capp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 联系人上传信息
 */

public class UpLoadContactsInfo implements Serializable {
    private InfomationInfo infomation;
    private List<ContactsInfo> list;

    public List<ContactsInfo> getList() {
        return list;
    }

    public void setList(List<ContactsInfo> list) {
        this.list = list;
    }

    public InfomationInfo getInfomation() {
        return infomation;
    }

    public void setInfomation(InfomationInfo infomation) {
        this.infomation = infomation;
    }
}
