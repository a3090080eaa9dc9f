/*
 * Wraps a given view in a plain dialog with no title bar and returns it unshown, so the caller
 * calls show().
 */
package com.quanenix.lib.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

public class DialogUtils {

    /**
     * 创建无标题的对话框, 不显示
     */
    public static Dialog create(Context context, View view) {
        Dialog dialog = new Dialog(context);
        // Window features must be requested before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        return dialog;
    }
}
