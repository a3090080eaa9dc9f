package com.quanenix.lib.net.listener;

public interface ModelCallback extends ResponseCallback {

    void onObjectProgress(Object model, int current, int total);
}
