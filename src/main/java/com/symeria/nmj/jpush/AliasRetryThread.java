/*
 * Repeats a failed alias registration on a background thread after a pause, calling
 * PushHelper.setAlias again with the callback's context and the same alias.
 */
package com.symeria.nmj.jpush;

import com.quanenix.lib.utils.LogUtil;

class AliasRetryThread extends Thread
{
    final AliasCallback callback;
    final String alias;

    AliasRetryThread(AliasCallback callback, String alias)
    {
        this.callback = callback;
        this.alias = alias;
    }

    @Override
    public void run()
    {
        super.run();
        // 延迟 1 秒后重新设置别名
        try {
            Thread.sleep(1000l);
            // setAlias creates a fresh AliasCallback, so another 6002 result schedules another
            // retry.
            PushHelper.setAlias(callback.context, alias);
            LogUtil.info(getClass(), "reset");
        } catch (InterruptedException e) {
            LogUtil.error(getClass(), e.getMessage());
        }
    }
}
