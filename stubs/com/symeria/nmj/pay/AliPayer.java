// Stand-in for the app's Alipay wrapper (billing; Alipay's SDK can't be had here): answers unpaid; only a test may set it to paid.
package com.symeria.nmj.pay;

import android.app.Activity;
import android.os.Handler;

public class AliPayer {
    private static boolean paidForTest;
    private final Activity activity;
    private PayResultCallback callback;
    private String payId;

    public AliPayer(Activity activity) {
        this.activity = activity;
    }

    // For tests only.
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public void setPayCallback(PayResultCallback callback) {
        this.callback = callback;
    }

    public void setPayId(String payId) {
        this.payId = payId;
    }

    public void setNotifyUrl(String notifyUrl) {
    }

    // The answer comes on the main looper, as from the pay SDK.
    public void pay(String subject, String body, final String money) {
        final boolean paid = paidForTest;
        new Handler(activity.getMainLooper()).post(new Runnable() {
            public void run() {
                if (paid) {
                    callback.onPaySuccess();
                } else {
                    callback.onPayFailure("支付宝不可用，订单" + payId + "（" + money + "）未支付");
                }
            }
        });
    }
}
