package com.quanenix.lib.net.listener;

public interface JsonCallback extends ResponseCallback {

    void onDetailedProgress(String code, int done, int total);
}
