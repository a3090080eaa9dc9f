/*
 * Handles broadcasts from the JPush SDK. Each one is logged with all its extras; registration,
 * custom-message and notification-received events are only logged. Opening a notification launches
 * SplashActivity with the notification extras when MainActivity is not already running, rich-push
 * callbacks are ignored, and unknown actions are logged.
 */
package com.symeria.nmj.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.symeria.nmj.activity.MainActivity;
import com.symeria.nmj.activity.SplashActivity;
import com.symeria.nmj.app.App;

/**
 * 自定义接收器
 */
public class JReceiver extends BroadcastReceiver
{
    public JReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // The same extras bundle is used for logging and forwarded to SplashActivity when a
        // notification is opened.
        Bundle bundle = intent.getExtras();
        Log.d("JReceiver", "onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));

        if ( JPushInterface.ACTION_REGISTRATION_ID.equals( intent.getAction() ) ) {
            Log.d("JReceiver", "接收Registration Id : " + bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));

        } else if ( JPushInterface.ACTION_UNREGISTER.equals( intent.getAction() ) ) {
            Log.d("JReceiver", "接收UnRegistration Id : " + bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));

        } else if ( JPushInterface.ACTION_MESSAGE_RECEIVED.equals( intent.getAction() ) ) {
            Log.d("JReceiver", "接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));

        } else if ( JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals( intent.getAction() ) ) {
            Log.d("JReceiver", "接收到推送下来的通知");
            Log.d("JReceiver", "接收到推送下来的通知的ID: " + bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));

        } else if ( JPushInterface.ACTION_NOTIFICATION_OPENED.equals( intent.getAction() ) ) {
            Log.d("JReceiver", "用户点击打开了通知");

            // If MainActivity is present nothing more happens here; otherwise the app starts from
            // the splash screen carrying the push extras.
            if ( !App.getInstance().hasActivity( MainActivity.class ) ) {
                Intent i = new Intent(context, SplashActivity.class);
                i.putExtras(bundle);
                // NEW_TASK is needed because startActivity is called from a receiver context, not
                // from an Activity.
                i.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                context.startActivity(i);
            }

        } else if ( JPushInterface.ACTION_RICHPUSH_CALLBACK.equals( intent.getAction() ) ) {

        } else {
            Log.d("JReceiver", "Unhandled intent - " + intent.getAction());
        }
    }

    // 打印所有的 intent extra 数据
    private static String bundleToString(Bundle bundle)
    {
        StringBuilder sb = new StringBuilder();
        // Each entry is prefixed with a newline, so the result starts with one, and an empty
        // bundle gives an empty string.
        for ( String key : bundle.keySet() ) {
            // The notification id key holds an int, so it is read with getInt; every other key is
            // read as a string.
            if ( key.equals(JPushInterface.EXTRA_NOTIFICATION_ID) ) {
                sb.append("\nkey:").append(key).append(", value:").append(bundle.getInt(key));
            } else {
                // Bundle.getString returns null for values of other types, which then print as
                // "null".
                sb.append("\nkey:").append(key).append(", value:").append(bundle.getString(key));
            }
        }
        return sb.toString();
    }
}
