// Stand-in for JPush SDK internals: takes a notification tap and passes it to the app as the "opened" broadcast.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String pkg = context.getPackageName();
        context.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtras(intent).addCategory(pkg).setPackage(pkg));
    }
}
