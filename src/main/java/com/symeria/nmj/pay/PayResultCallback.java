/*
 * A callback with one success method and one failure method that carries a message.
 */
package com.symeria.nmj.pay;

public interface PayResultCallback {
    void onPaySuccess();

    void onPayFailure(String message);
}
