package com.hk1949.gdd.home.mysign.data.model;

import java.io.Serializable;

/**
 * A file (scan or photo) attached to a health record.
 */
public class HealthFileBean implements Serializable {
    private String fileName;
    private String filePath;

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }
}
