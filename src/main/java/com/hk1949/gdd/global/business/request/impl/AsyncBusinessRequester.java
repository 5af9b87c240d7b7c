/*
 * Wraps one JsonRequestProxy per call: the proxy's onResult goes to onBusinessSuccess and its
 * onResponseError to onBusinessFail, while its success and local callbacks do nothing. Each call
 * returns a fresh tag.
 */
package com.hk1949.gdd.global.business.request.impl;

import com.hk1949.request.JsonRequestProxy;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Posts a JSON body in the background; the listener is called on the main thread.
 */
public class AsyncBusinessRequester {

    /**
     * Shared by all instances and atomic, so tags stay unique across threads; the first call
     * returns request-1.
     */
    private static final AtomicInteger requestCount = new AtomicInteger();

    /**
     * @return a tag naming this request
     */
    public String postViaHttp(String url, String params, final OnRequestBusinessListener listener) {
        JsonRequestProxy proxy = new JsonRequestProxy(url);
        proxy.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {
            @Override
            public void onResponseSuccess(String response) {

            }

            @Override
            public void onResponseError(String errorMessage) {
                // The proxy's error text becomes the message of a plain Exception.
                listener.onBusinessFail(new Exception(errorMessage));
            }

            @Override
            public void onResponseLocal(String response) {

            }

            @Override
            public void onResult(String response) {
                listener.onBusinessSuccess(response);
            }
        });
        proxy.post(params);
        return "request-" + requestCount.incrementAndGet();
    }
}
