package com.hyphenate;

/**
 * Stand-in for the Hyphenate IM SDK's EMCallBack (the real SDK loads Android-only native
 * libraries and needs its cloud): the outcome of an asynchronous IM operation.
 */
public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
