package com.hk1949.gdd.model;

import com.hk1949.gdd.bean.TopicBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of topics: the total count on the server and this page's topics.
 */
public class PagerTopic {
    private int totalRecord;
    private List<TopicBean> objectList = new ArrayList<>();

    public int getTotalRecord() {
        return totalRecord;
    }

    public List<TopicBean> getObjectList() {
        return objectList;
    }
}
