// Stand-in for JPush SDK internals: takes a notification tap and passes it to the app as the "opened" broadcast.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.usage.f;

public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String pkg = context.getPackageName();
        context.sendBroadcast(new Intent(f.h_2).putExtras(intent).addCategory(pkg).setPackage(pkg));
    }
}
