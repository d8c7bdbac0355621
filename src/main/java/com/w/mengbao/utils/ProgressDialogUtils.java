/*
 * Wraps a spinner ProgressDialog that uses the app's progress drawable and a default loading
 * message; setMessage, show and dismiss return this so calls can be chained.
 */
package com.w.mengbao.utils;

import android.app.ProgressDialog;
import android.content.Context;

import com.w.mengbao.R;

public class ProgressDialogUtils {
    private ProgressDialog mProgressDialog;

    public ProgressDialogUtils(Context context) {
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.progressbar_style));
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The back key and outside taps cannot close it, so callers must call dismiss themselves.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage(context.getString(R.string.loading));
    }

    /**
     * Builds a new dialog on each call; instances share nothing.
     */
    public static ProgressDialogUtils getInstance(Context context) {
        return new ProgressDialogUtils(context);
    }

    public ProgressDialogUtils setMessage(String message) {
        mProgressDialog.setMessage(message);
        return this;
    }

    public ProgressDialogUtils show() {
        mProgressDialog.show();
        return this;
    }

    public ProgressDialogUtils dismiss() {
        mProgressDialog.dismiss();
        return this;
    }
}
