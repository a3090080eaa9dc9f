package com.symeria.nmj.jpush;

import android.content.Context;

import cn.jpush.android.usage.f;

public class PushHelper
{
    public static void setAlias(Context context, String alias)
    {
        // A null context or alias is ignored and nothing is registered.
        if ( alias == null || context == null ) return;
        f.a(context);
        f.a(true);
        // Registers the alias with a null tag set; AliasCallback receives the outcome.
        f.a(context,alias,null,new AliasCallback(context));
        f.b(context);
    }

    public static void stopPush(Context context)
    {
        f.c(context);
    }

    public static void resumePush(Context context)
    {
        f.d(context);
    }
}
