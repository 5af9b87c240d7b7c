package com.hk1949.gdd.factory;

import android.content.Context;
import android.widget.Toast;

import com.hk1949.gdd.base.BaseApplication;
import com.hk1949.gdd.utils.StringUtil;

/**
 * Toasts, shown on the main thread whatever thread asks.
 */
public class ToastFactory {

    public static void showToast(Context context, String message) {
        showToast(context, message, -1, Toast.LENGTH_SHORT);
    }

    /**
     * Shows message, or defaultMessage when message is empty.
     */
    public static void showToast(Context context, String message, String defaultMessage) {
        showToast(context, StringUtil.isNull(message) ? defaultMessage : message);
    }

    /**
     * @param gravity  Gravity of the toast, -1 for the default place
     * @param duration a Toast.LENGTH_* value, or a time in milliseconds (over 2000 shows long)
     */
    public static void showToast(Context context, final String message, final int gravity, final int duration) {
        final Context appContext = context != null ? context.getApplicationContext() : BaseApplication.getInstance();
        Runnable show = new Runnable() {
            @Override
            public void run() {
                int length = duration == Toast.LENGTH_LONG || duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
                Toast toast = Toast.makeText(appContext, message, length);
                if (gravity != -1) {
                    toast.setGravity(gravity, 0, 0);
                }
                toast.show();
            }
        };
        DialogFactory.runOnMainThread(show);
    }
}
