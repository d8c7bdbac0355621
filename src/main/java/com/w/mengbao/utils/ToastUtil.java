/*
 * Shows toasts through the application context from BaseApplication, so callers need no Activity.
 * showNetToast replaces a null or empty message with the register_txt12 string before showing it
 * briefly.
 */
package com.w.mengbao.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.w.mengbao.R;
import com.w.mengbao.base.BaseApplication;

/**
 * Toast工具
 */
public class ToastUtil {

    public static void showShortToast(String msg) {
        Toast.makeText(BaseApplication.getBaseApplication(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(String msg) {
        Toast.makeText(BaseApplication.getBaseApplication(), msg, Toast.LENGTH_LONG).show();
    }

    /**
     * 显示接口返回的消息，没有消息时提示请求失败
     */
    public static void showNetToast(String msg) {
        if (TextUtils.isEmpty(msg)) {
            msg = BaseApplication.getBaseApplication().getString(R.string.register_txt12);
        }
        showShortToast(msg);
    }
}
