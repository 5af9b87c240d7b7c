/*
 * Sets up the image loader with default settings and the IM layer once per process, and keeps the
 * application object for code that has no Context.
 */
package com.hk1949.gdd.base;

import android.app.Application;

import com.hk1949.gdd.im.easemob.IMEaseMobImpl;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class BaseApplication extends Application {

    private static BaseApplication instance;

    /**
     * Null until onCreate has run.
     */
    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        IMEaseMobImpl.getInstance(this).init(this);
    }
}
