/*
 * A CountDownTimer that ignores its ticks and, when the countdown ends, calls finishAfter(0L) on
 * the activity it was built with.
 */
package com.quanenix.lib.activity;

import android.os.CountDownTimer;

class BaseAppCompatActivityTimer extends CountDownTimer {

    final BaseAppCompatActivity activity;

    BaseAppCompatActivityTimer(BaseAppCompatActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        activity.finishAfter(0L);
    }
}
