// Stand-in for JPush SDK internals: the per-message file directory.
package cn.jpush.android.util;

import android.content.Context;

import java.io.File;

public final class MessageDirUtils {

    public static String getMessageDir(Context context, String messageId) {
        File dir = new File(context.getFilesDir(), "jpush/" + messageId);
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    public static String getMessageDirPrefix(Context context, String messageId) {
        return "file://" + getMessageDir(context, messageId);
    }
}
