package com.quanenix.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

class IgnoreVersionStore {
    /**
     * The Manager.
     */
    final UpdateManager<?> manager;

    /**
     * Instantiates a new Ignore version store.
     *
     * @param manager the manager
     * @param context the context
     */
    public IgnoreVersionStore(UpdateManager<?> manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    /**
     * 获取被忽略的版本号
     *
     * @return int ignored version code
     */
    public int getIgnoredVersionCode() {
        // 0 when nothing is stored, so any lastVersion above 0 counts as not ignored in
        // hasNewVersion.
        return this.getPrefs().getInt("ignore_version_code", 0);
    }

    private Context context;

    private SharedPreferences getPrefs() {
        // Private preferences file. Every reader and writer of the ignored code must use this file
        // name and key.
        return this.context.getSharedPreferences("version_config", Context.MODE_PRIVATE);
    }
}
