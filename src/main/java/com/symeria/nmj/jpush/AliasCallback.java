/*
 * Receives the result of a JPush alias registration: code 0 logs success, code 6002 starts an
 * AliasRetryThread that registers the same alias again, and any other code is logged as a failure.
 */
package com.symeria.nmj.jpush;

import android.content.Context;

import cn.jpush.android.api.TagAliasCallback;

import com.quanenix.lib.utils.LogUtil;

import java.util.Set;

final class AliasCallback implements TagAliasCallback
{
    /**
     * Kept so the retry thread can register again with the same context.
     */
    final Context context;

    AliasCallback(Context context)
    {
        this.context = context;
    }

    @Override
    public void gotResult(int code, String alias, Set<String> tags)
    {
        switch ( code ) {
            case 0:
                LogUtil.info(getClass(), "Set tag and alias success, alias = " + alias + "; tags = " + tags);
                break;
            case 6002:
                new AliasRetryThread(this, alias).start();
                break;
            default:
                LogUtil.info(getClass(), "Failed with errorCode = " + code + " alias = " + alias + "; tags = " + tags);
                break;
        }
    }
}
