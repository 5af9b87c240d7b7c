/*
 * Holds a video's source path, width, height, duration and rate.
 */
package com.hk1949.gdd.topic.videocut.bean;

public class VideoBean {

    /**
     * 原video路径
     */
    public String src_path;
    public int width;
    public int height;
    public long duration;
    public int rate;
}
