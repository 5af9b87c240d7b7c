// Stand-in for the share SDK's entry point (com.umeng.socialize.UMShareAPI): keeps the share board
// that is open, and release() closes it.
package com.umeng.socialize;

import android.app.Dialog;
import android.content.Context;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();
    Dialog board;

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void release() {
        if (board != null && board.isShowing()) {
            board.dismiss();
        }
        board = null;
    }
}
