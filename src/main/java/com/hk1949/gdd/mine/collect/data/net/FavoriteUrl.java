package com.hk1949.gdd.mine.collect.data.net;

import com.hk1949.gdd.global.data.net.ServiceHost;

/**
 * Pages of the doctor's collection, one per collected kind.
 */
public class FavoriteUrl {

    public enum CollectEnum {
        // 课程
        Lesson("lessonCollect.html");

        private final String page;

        CollectEnum(String page) {
            this.page = page;
        }
    }

    /**
     * The page that lists the collected items of this kind.
     */
    public static String getEnumValue(CollectEnum collectEnum) {
        return ServiceHost.getResHostAddress() + "/assistantweb/collect/" + collectEnum.page;
    }
}
