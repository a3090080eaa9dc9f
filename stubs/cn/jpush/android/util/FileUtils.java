// Stand-in for JPush SDK internals: file helpers.
package cn.jpush.android.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileUtils {

    public static String getFileName(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }

    public static boolean writeFile(String path, byte[] data, Context context) {
        File file = new File(path);
        file.getAbsoluteFile().getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(data);
            } finally {
                out.close();
            }
            return true;
        } catch (IOException e) {
            LogUtil.warnFailure();
            return false;
        }
    }
}
