package com.hk1949.gdd.alioss;

import android.content.Context;
import android.net.Uri;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.hk1949.gdd.global.data.net.ServiceHost;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

/**
 * Uploads local files to the object storage at ServiceHost.getResHostAddress() with the OSS SDK
 * (path-style URLs: host/bucket/key). Each uploadFiles call runs on a new thread of its own, and
 * the listener is called from that thread.
 */
public class AliUploader {
    private static final String ACCESS_KEY_ID = "gdd";
    private static final String ACCESS_KEY_SECRET = "gdd";

    private OSS oss;
    private OnUploadListener onUploadListener;

    public AliUploader(Context context) {
        String endpoint = ServiceHost.getResHostAddress();
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(30 * 1000);
        conf.setMaxErrorRetry(1);
        // A host that is not an OSS domain is taken for a bucket's own domain unless it is
        // excluded: excluded and path style, the bucket goes into the path.
        conf.setCustomCnameExcludeList(Collections.singletonList(Uri.parse(endpoint).getHost()));
        conf.setPathStyleAccessEnable(true);
        oss = new OSSClient(context.getApplicationContext(), endpoint,
                new OSSPlainTextAKSKCredentialProvider(ACCESS_KEY_ID, ACCESS_KEY_SECRET), conf);
    }

    public void setOnUploadListener(OnUploadListener onUploadListener) {
        this.onUploadListener = onUploadListener;
    }

    /**
     * Uploads the files in order; the keys handed to onSuccess are in the same order.
     */
    public void uploadFiles(List<String> paths, final String keyPrefix, final String bucket) {
        final List<String> files = new ArrayList<>(paths);
        final OnUploadListener listener = onUploadListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Vector<String> objKeys = new Vector<>();
                try {
                    long time = System.currentTimeMillis();
                    for (int i = 0; i < files.size(); i++) {
                        String path = files.get(i);
                        String key = keyPrefix + time + "_" + i + extension(path);
                        oss.putObject(new PutObjectRequest(bucket, key, path));
                        objKeys.add(key);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onFailed();
                    }
                    return;
                }
                if (listener != null) {
                    listener.onSuccess(objKeys);
                }
            }
        }, "AliUploader").start();
    }

    /**
     * The public URL of an uploaded object.
     */
    public String getPublicSignUrl(String bucket, String objectKey) {
        return ServiceHost.getResHostAddress() + "/" + bucket + "/" + objectKey;
    }

    private static String extension(String path) {
        int dot = path.lastIndexOf('.');
        if (dot < 0 || dot < path.lastIndexOf('/')) {
            return "";
        }
        String ext = path.substring(dot).toLowerCase();
        return ext.matches("\\.[a-z0-9]{1,5}") ? ext : "";
    }

    public interface OnUploadListener {
        void onSuccess(Vector<String> objKeys);

        void onFailed();
    }
}
