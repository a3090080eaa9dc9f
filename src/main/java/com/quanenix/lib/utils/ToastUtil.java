/*
 * Shows short toasts; the resource-id overload looks up the text and hands it to the string
 * overload.
 */
package com.quanenix.lib.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 短时提示
 */
public class ToastUtil {

    public static void show(Context context, int resId) {
        show(context, context.getString(resId));
    }

    public static void show(Context context, String message) {
        // A null message is shown as empty text instead of being passed on.
        Toast.makeText(context, message == null ? "" : message, Toast.LENGTH_SHORT).show();
    }
}
