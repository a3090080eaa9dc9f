// Stand-in for JPush SDK internals: hands a finished icon download to the NotificationHandler.
package cn.jpush.android.usage;

import cn.jpush.android.data.PushMessage;

public final class DownloadCallback {
    private final NotificationHandler handler;
    private final int nid;

    DownloadCallback(NotificationHandler handler, int nid, PushMessage message) {
        this.handler = handler;
        this.nid = nid;
    }

    // path is null when the download failed: the notification is shown without the icon.
    public void onDownloaded(String path) {
        handler.obtainMessage(nid, path).sendToTarget();
    }
}
