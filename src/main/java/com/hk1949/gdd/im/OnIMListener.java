package com.hk1949.gdd.im;

import com.hk1949.gdd.im.data.model.IMMessage;

/**
 * Told of the newest message of each incoming batch.
 */
public interface OnIMListener {

    void onReceiveMessage(IMMessage message);
}
