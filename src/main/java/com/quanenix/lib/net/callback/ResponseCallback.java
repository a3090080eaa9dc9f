/*
 * Failure callback shared by the JSON and model callbacks, reporting a message with result and
 * request codes.
 */
package com.quanenix.lib.net.callback;

public interface ResponseCallback {
    void onFailure(String msg, int resultCode, int requestType);
}
