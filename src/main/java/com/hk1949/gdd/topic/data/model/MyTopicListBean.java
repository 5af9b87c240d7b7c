/*
 * Parsed list of the doctor's own topics as year groups, each pairing a year string with that
 * year's topics.
 */
package com.hk1949.gdd.topic.data.model;

import com.hk1949.gdd.bean.TopicBean;

import java.util.List;

/**
 * The doctor's own topics, grouped by year (newest year first).
 */
public class MyTopicListBean {
    private List<ObjectListBean> objectList;

    public List<ObjectListBean> getObjectList() {
        return objectList;
    }

    /**
     * One year group; year stays a string and circles holds that year's topics.
     */
    public static class ObjectListBean {
        private String year;
        private List<TopicBean> circles;

        public String getYear() {
            return year;
        }

        public List<TopicBean> getCircles() {
            return circles;
        }
    }
}
