/*
 * Pairs a single SecurityInfo, held as data, with an InfomationInfo; unlike the contact and file
 * upload wrappers, it holds one object rather than a list.
 */
package com.zalsalix.flcs.capp.bean;

import java.io.Serializable;

public class UpLoadSecurityInfo implements Serializable {

    private SecurityInfo data;
    private InfomationInfo infomation;

    public SecurityInfo getData() {
        return data;
    }

    public void setData(SecurityInfo data) {
        this.data = data;
    }

    public InfomationInfo getInfomation() {
        return infomation;
    }

    public void setInfomation(InfomationInfo infomation) {
        this.infomation = infomation;
    }

}
