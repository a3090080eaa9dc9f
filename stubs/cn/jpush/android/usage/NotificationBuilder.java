// Stand-in for JPush SDK internals: the basic notification builder (app icon and label, the alert as text).
package cn.jpush.android.usage;

import android.app.Notification;
import android.content.Context;

import cn.jpush.android.SdkConfig;

import java.util.Map;

class NotificationBuilder {

    // The basic style has no style name.
    String getStyle() {
        return "";
    }

    Notification build(String alert, Map<String, String> extras) {
        Context context = SdkConfig.appContext;
        return new Notification.Builder(context)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(alert)
                .setTicker(alert)
                .build();
    }
}
