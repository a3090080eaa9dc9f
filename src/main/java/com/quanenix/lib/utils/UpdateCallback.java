package com.quanenix.lib.utils;

/**
 * Percentages run from 0 to 100. onError receives null when the manager has no version
 * information.
 */
public interface UpdateCallback {
    /**
     * 下载进度
     *
     * @param percent
     */
    void onProgress(int percent);

    /**
     * 出错时回调
     *
     * @param error
     */
    void onError(String error);
}
