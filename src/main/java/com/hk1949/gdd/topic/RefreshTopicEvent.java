package com.hk1949.gdd.topic;

/**
 * desc: 刷新话题事件
 */
public class RefreshTopicEvent {
}
