package com.symeria.nmj.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.usage.f;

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
        Bundle bundle = intent.getExtras();
        Log.d("JReceiver", "onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));

        // Branches on the push action. Most of them only log, and only the branch for opening a
        // notification does any work.
        if ( f.b.equals( intent.getAction() ) ) {
            // bundleToString above has already dereferenced the bundle, so a missing extras bundle
            // would throw before reaching here.
            Log.d("JReceiver", "接收Registration Id : " + bundle.getString(f.m_2));

        } else if ( f.c_3.equals( intent.getAction() ) ) {
            Log.d("JReceiver", "接收UnRegistration Id : " + bundle.getString(f.m_2));

        } else if ( f.f.equals( intent.getAction() ) ) {
            Log.d("JReceiver", "接收到推送下来的自定义消息: " + bundle.getString(f.u));

        } else if ( f.g.equals( intent.getAction() ) ) {
            Log.d("JReceiver", "接收到推送下来的通知");
            Log.d("JReceiver", "接收到推送下来的通知的ID: " + bundle.getInt(f.y));

        } else if ( f.h_2.equals( intent.getAction() ) ) {
            Log.d("JReceiver", "用户点击打开了通知");

            // When MainActivity is already in the stack, nothing is opened here. Otherwise the app
            // starts from the splash screen, carrying the push extras along.
            if ( !App.getInstance().hasActivity( MainActivity.class ) ) {
                Intent i = new Intent(context, SplashActivity.class);
                i.putExtras(bundle);
                // Starting an activity from a receiver context needs FLAG_ACTIVITY_NEW_TASK.
                i.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                context.startActivity(i);
            }

        } else if ( f.F.equals( intent.getAction() ) ) {

        } else {
            Log.d("JReceiver", "Unhandled intent - " + intent.getAction());
        }
    }

    // 打印所有的 intent extra 数据
    private static String bundleToString(Bundle bundle)
    {
        StringBuilder sb = new StringBuilder();
        for ( String key : bundle.keySet() ) {
            // The f.y key holds an int, so it is read with getInt; every other key is read as a
            // string.
            if ( key.equals(f.y) ) {
                sb.append("\nkey:").append(key).append(", value:").append(bundle.getInt(key));
            } else {
                sb.append("\nkey:").append(key).append(", value:").append(bundle.getString(key));
            }
        }
        return sb.toString();
    }
}
