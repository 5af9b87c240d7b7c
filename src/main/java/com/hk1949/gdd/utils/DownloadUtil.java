package com.hk1949.gdd.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL into a file over HTTP. The file only appears at its path once the download is
 * complete (it is written to a ".tmp" file beside it first).
 */
public class DownloadUtil {

    /**
     * @param async true: download on a thread of its own; false: on the calling thread
     */
    public static void download(final String url, final String destFilePath, boolean async, final DownloadCallBack callBack) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                File destFile = new File(destFilePath);
                File tmpFile = new File(destFilePath + ".tmp");
                HttpURLConnection connection = null;
                boolean finished = false;
                try {
                    callBack.onStart();
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(30000);
                    int code = connection.getResponseCode();
                    if (code != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP " + code + " for " + url);
                    }
                    long total = connection.getContentLength();
                    if (destFile.getParentFile() != null) {
                        destFile.getParentFile().mkdirs();
                    }
                    InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(tmpFile);
                    try {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        int lastProgress = -1;
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            done += n;
                            if (total > 0) {
                                int progress = (int) (done * 100 / total);
                                if (progress != lastProgress) {
                                    lastProgress = progress;
                                    callBack.onUpdateProgress(progress);
                                }
                            }
                        }
                    } finally {
                        out.close();
                        in.close();
                    }
                    if (destFile.exists()) {
                        destFile.delete();
                    }
                    if (!tmpFile.renameTo(destFile)) {
                        throw new IOException("cannot move download to " + destFilePath);
                    }
                    finished = true;
                } catch (Exception e) {
                    tmpFile.delete();
                    callBack.onError(e);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                if (finished) {
                    callBack.onFinished();
                }
            }
        };
        if (async) {
            new Thread(task, "download").start();
        } else {
            task.run();
        }
    }

    public interface DownloadCallBack {
        void onStart();

        void onUpdateProgress(int progress);

        void onFinished();

        void onError(Exception e);
    }
}
