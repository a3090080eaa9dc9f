/*
 * Static entry points to JPush. setAlias starts the SDK in debug mode and registers the given
 * alias with no tags, reporting the outcome to AliasCallback; stopPush and resumePush pass
 * straight through to the SDK.
 */
package com.symeria.nmj.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

public class PushHelper
{
    public static void setAlias(Context context, String alias)
    {
        // A null alias or context returns before any SDK call.
        if ( alias == null || context == null ) return;
        JPushInterface.init(context);
        JPushInterface.setDebugMode(true);
        JPushInterface.setAliasAndTags(context,alias,null,new AliasCallback(context));
        JPushInterface.b(context);
    }

    public static void stopPush(Context context)
    {
        JPushInterface.stopPush(context);
    }

    public static void resumePush(Context context)
    {
        JPushInterface.resumePush(context);
    }
}
