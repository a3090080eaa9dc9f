/*
 * Success callback that receives the raw response text along with its result code and request
 * type.
 */
package com.quanenix.lib.net.callback;

public interface JsonCallback extends ResponseCallback {

    void onSuccess(String result, int resultCode, int requestType);
}
