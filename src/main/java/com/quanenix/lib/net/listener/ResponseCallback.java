package com.quanenix.lib.net.listener;

public interface ResponseCallback {
    void onProgress(String code, int percent, int total);
}
