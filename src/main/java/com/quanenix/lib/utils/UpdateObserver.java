package com.quanenix.lib.utils;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * 监听器的具体实现类
 */
class UpdateObserver extends ContentObserver {
    /**
     * The Manager.
     */
    final UpdateManager<?> manager;

    /**
     * Instantiates a new Update observer.
     *
     * @param manager the manager
     * @param handler the handler
     */
    UpdateObserver(UpdateManager<?> manager, Handler handler) {
        super(handler);
        this.manager = manager;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // Every change under the watched URI triggers a full status query on the handler's thread.
        manager.checkDownloadStatus();
    }
}
