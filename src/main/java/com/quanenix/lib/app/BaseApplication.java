/*
 * Base Application. On startup it configures the shared ImageLoader, then logging from the
 * subclass's isDebug, then the subclass's initModules. It also keeps a stack of activities that
 * callers push and remove; ActivityHelper searches this stack to update progress directly.
 * Subclasses supply the debug flag, an app key checked by AppStateChecker, a root path, and module
 * setup.
 */
package com.quanenix.lib.app;

import android.app.Activity;
import android.app.Application;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.quanenix.lib.utils.AppStateChecker;
import com.quanenix.lib.utils.LogUtil;

import java.util.Stack;

/**
 * Application 基类
 *
 */
public abstract class BaseApplication extends Application {

    /**
     * Activity 栈
     */
    private Stack<Activity> activities = new Stack<>();

    @Override
    public void onCreate() {

        super.onCreate();

        // Image loading and logging are both configured before initModules runs.
        this.initImageLoader();

        //Log 配置
        LogUtil.setConfig(isDebug(), "Vendor");

        //模块化加载器
        this.initModules();
    }

    /**
     * 初始化 ImageLoader
     */
    private void initImageLoader() {
        // The disk cache size is 50 * 1024 * 1024 = 52428800 bytes.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .diskCache(new UnlimitedDiskCache(StorageUtils.getCacheDirectory(getApplicationContext())))
                .threadPoolSize(3)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .diskCacheSize(50 * 1024 * 1024)
                .diskCacheFileCount(300)
                .build();
        // Besides the byte limit, the config uses three loader threads, serves the newest task
        // first (LIFO) and caps the disk cache at 300 files.
        ImageLoader.getInstance().init(config);
    }

    /**
     * 是否应用合法
     */
    public boolean isAppValid() {
        return AppStateChecker.isValid(getAppKey());
    }

    /**
     * Activity 压栈
     */
    public void pushActivity(Activity activity) {
        activities.push(activity);
    }

    /**
     * Activity 是否在栈中
     */
    public boolean hasActivity(Class<?> clazz) {
        return findActivity(clazz) != null;
    }

    /**
     * Activity 查找
     */
    public Activity findActivity(Class<?> clazz) {
        if (activities != null) {
            for (Activity activity : activities) {
                // The search runs from the oldest pushed activity upward and compares runtime
                // classes with equals. A subclass of clazz therefore does not match, and among
                // duplicates the earliest pushed wins.
                if (activity.getClass().equals(clazz)) {
                    return activity;
                }
            }
        }
        return null;
    }

    /**
     * Activity 出栈
     */
    public void removeActivity(Activity activity) {
        // Only the first occurrence is removed; an activity that is not in the stack is ignored.
        int position = activities.indexOf(activity);
        if (position != -1) {
            activities.remove(position);
        }
    }

    /**
     * 是否是Debug
     */
    protected abstract boolean isDebug();

    /**
     * 应用识别
     */
    protected abstract String getAppKey();

    protected abstract String getRootPath();

    /**
     * 配置模块
     */
    protected abstract void initModules();
}
