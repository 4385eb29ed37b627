/*
 * Wraps the rows of one page of HomeCarInfo; getList returns null until set.
 */
package com.zalsalix.flcs.capp.bean;

import java.util.List;

/**
 * 首页租赁车辆分页数据
 */
public class HomeCarTotalInfo {

    private List<HomeCarInfo> list;

    public List<HomeCarInfo> getList() {
        return list;
    }

    public void setList(List<HomeCarInfo> list) {
        this.list = list;
    }
}
