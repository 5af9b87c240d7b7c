/*
 * Receives the raw reply text on success, or the transport error.
 */
package com.hk1949.gdd.global.business.request.impl;

public interface OnRequestBusinessListener {
    void onBusinessSuccess(String response);

    void onBusinessFail(Exception error);
}
