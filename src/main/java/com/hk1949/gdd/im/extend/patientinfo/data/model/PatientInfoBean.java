package com.hk1949.gdd.im.extend.patientinfo.data.model;

import java.util.List;

/**
 * One section of a patient's info: a title and its key/value rows.
 */
public class PatientInfoBean {
    private String title;
    private List<ContentBean> content;

    public String getTitle() {
        return title;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
