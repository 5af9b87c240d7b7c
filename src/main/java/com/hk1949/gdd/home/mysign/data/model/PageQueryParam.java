package com.hk1949.gdd.home.mysign.data.model;

/**
 * Paging of a list query: page pageNo (from 1) of pageCount rows.
 */
public class PageQueryParam {

    private int pageNo;
    private int pageCount;

    public PageQueryParam(int pageNo, int pageCount) {
        this.pageNo = pageNo;
        this.pageCount = pageCount;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageCount() {
        return pageCount;
    }
}
