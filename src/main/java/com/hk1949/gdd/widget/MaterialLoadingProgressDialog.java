package com.hk1949.gdd.widget;

import android.content.Context;

import com.hk1949.gdd.R;

/**
 * The progress dialog of longer tasks such as downloads.
 */
public class MaterialLoadingProgressDialog extends BaseLoadingProgressDialog {

    public MaterialLoadingProgressDialog(Context context) {
        super(context, R.style.loading_progressdialog);
    }
}
