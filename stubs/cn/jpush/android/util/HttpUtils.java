// Stand-in for JPush SDK internals: downloads over HttpURLConnection.
package cn.jpush.android.util;

import cn.jpush.android.usage.DownloadCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpUtils {

    // Up to `tries` attempts, waitMillis apart, each with a timeout of timeoutSeconds; null on failure.
    public static byte[] download(String url, int tries, long waitMillis, int timeoutSeconds) {
        for (int i = 0; i < tries; i++) {
            if (i > 0) {
                try {
                    Thread.sleep(waitMillis);
                } catch (InterruptedException e) {
                    return null;
                }
            }
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(timeoutSeconds * 1000);
                conn.setReadTimeout(timeoutSeconds * 1000);
                try {
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream in = conn.getInputStream();
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) != -1; ) {
                            out.write(buf, 0, n);
                        }
                        in.close();
                        return out.toByteArray();
                    }
                } finally {
                    conn.disconnect();
                }
            } catch (IOException e) {
                LogUtil.warnFailure();
            }
        }
        return null;
    }

    // On a background thread; the callback gets the saved path, or null.
    public static void downloadToFile(final String url, final String path, final DownloadCallback callback) {
        new Thread(new Runnable() {
            public void run() {
                byte[] data = download(url, 3, 1000L, 10);
                callback.onDownloaded(data != null && FileUtils.writeFile(path, data, null) ? path : null);
            }
        }).start();
    }
}
