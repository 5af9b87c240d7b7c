package com.hk1949.gdd.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Loads images into views with Universal Image Loader.
 */
public class ImageLoader {

    public static void displayImage(String uri, ImageView imageView, DisplayImageOptions options) {
        com.nostra13.universalimageloader.core.ImageLoader loader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(imageView.getContext().getApplicationContext()));
        }
        loader.displayImage(uri, imageView, options);
    }

    /**
     * Options that show this drawable while loading, for an empty address and on failure.
     */
    public static DisplayImageOptions getCommon(int drawableRes) {
        return getCommon(drawableRes, drawableRes, drawableRes);
    }

    public static DisplayImageOptions getCommon(int loadingRes, int emptyRes, int failRes) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(loadingRes)
                .showImageForEmptyUri(emptyRes)
                .showImageOnFail(failRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }
}
