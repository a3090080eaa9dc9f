// Stand-in for JPush SDK internals: shows a notification once its icon has downloaded (message what = id, obj = icon path or null).
package cn.jpush.android.usage;

import android.app.Notification;
import android.app.NotificationManager;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class NotificationHandler extends Handler {
    private final Notification notification;
    private final NotificationManager manager;

    NotificationHandler(Looper looper, Notification notification, NotificationManager manager) {
        super(looper);
        this.notification = notification;
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.obj != null) {
            notification.largeIcon = BitmapFactory.decodeFile((String) msg.obj);
        }
        manager.notify(msg.what, notification);
    }
}
