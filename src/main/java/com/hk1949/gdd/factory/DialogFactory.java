package com.hk1949.gdd.factory;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hk1949.gdd.R;
import com.hk1949.gdd.widget.BaseLoadingProgressDialog;
import com.hk1949.gdd.widget.MaterialLoadingProgressDialog;
import com.hk1949.gdd.widget.WRDialog;

import java.util.Map;
import java.util.WeakHashMap;

public class DialogFactory {

    // The progress dialog shown for each screen by showProgressDialog.
    private static final Map<Context, BaseLoadingProgressDialog> progressDialogs = new WeakHashMap<>();

    public static MaterialLoadingProgressDialog createDialog(Context context, String type) {
        return new MaterialLoadingProgressDialog(context);
    }

    /**
     * Shows a dialog with a title, a message and two buttons (both close it until the caller sets
     * them).
     */
    public static WRDialog showNormalDialog(Context context, String title, String message) {
        WRDialog dialog = new WRDialog(context, title, message);
        dialog.show();
        return dialog;
    }

    /**
     * Shows the screen's progress dialog with this message; from any thread.
     */
    public static void showProgressDialog(final Context context, final String message) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
                    return;
                }
                BaseLoadingProgressDialog dialog = progressDialogs.get(context);
                if (dialog == null) {
                    dialog = new BaseLoadingProgressDialog(context, R.style.loading_progressdialog);
                    progressDialogs.put(context, dialog);
                }
                dialog.setProgressDialogJint(message);
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        });
    }

    /**
     * Hides the screen's progress dialog, if shown; from any thread.
     */
    public static void hideProgressDialog(final Context context) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                BaseLoadingProgressDialog dialog = context == null ? null : progressDialogs.remove(context);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /** Runs runnable now on the main thread, or posts it there from any other thread. */
    static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
