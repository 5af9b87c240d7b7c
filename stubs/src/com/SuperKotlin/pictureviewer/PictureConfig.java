/*
 * Stand-in for the picture viewer library's PictureConfig (com.SuperKotlin.pictureviewer):
 * what ImagePagerActivity shows. Only the members the app calls.
 */
package com.SuperKotlin.pictureviewer;

import java.io.Serializable;
import java.util.ArrayList;

public class PictureConfig implements Serializable {
    ArrayList<String> list = new ArrayList<>();
    int position;
    String downloadPath;
    boolean isShowNumber;
    boolean needDownload;
    int placeHolder;

    public static class Builder {
        private final PictureConfig config = new PictureConfig();

        public Builder setListData(ArrayList<String> list) {
            config.list = list == null ? new ArrayList<String>() : new ArrayList<>(list);
            return this;
        }

        public Builder setPosition(int position) {
            config.position = position;
            return this;
        }

        /** Folder under external storage where saved pictures go. */
        public Builder setDownloadPath(String downloadPath) {
            config.downloadPath = downloadPath;
            return this;
        }

        public Builder setIsShowNumber(boolean isShowNumber) {
            config.isShowNumber = isShowNumber;
            return this;
        }

        public Builder needDownload(boolean needDownload) {
            config.needDownload = needDownload;
            return this;
        }

        public Builder setPlacrHolder(int placeHolder) {
            config.placeHolder = placeHolder;
            return this;
        }

        public PictureConfig build() {
            return config;
        }
    }
}
