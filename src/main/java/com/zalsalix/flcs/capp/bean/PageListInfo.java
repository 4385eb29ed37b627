/*
 * Holds one page of messages plus paging info, so a list screen can append rows and stop asking
 * once the last page arrives.
 */
package com.zalsalix.flcs.capp.bean;

import java.util.List;

/**
 * 消息分页数据
 */
public class PageListInfo {

    private List<MyMessageInfo> list;
    /**
     * Defaults to 0 when the source gives no value, since it is an int.
     */
    private int pages;
    private boolean isLastPage;

    public List<MyMessageInfo> getList() {
        return list;
    }

    public void setList(List<MyMessageInfo> list) {
        this.list = list;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    /**
     * Named getIsLastPage rather than isLastPage so that, under JavaBeans naming, the property is
     * "isLastPage"; renaming the accessor changes that property name.
     */
    public boolean getIsLastPage() {
        return isLastPage;
    }

    public void setIsLastPage(boolean isLastPage) {
        this.isLastPage = isLastPage;
    }
}
