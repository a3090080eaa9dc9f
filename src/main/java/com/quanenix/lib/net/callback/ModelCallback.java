/*
 * Success callback that receives a parsed object instead of text, along with its result and
 * request codes.
 */
package com.quanenix.lib.net.callback;

public interface ModelCallback extends ResponseCallback {

    void onSuccess(Object result, int resultCode, int requestType);
}
