/*
 * Waits out the given duration, doing nothing on each tick, then finishes the BaseActivity through
 * finishAfter(0).
 */
package com.quanenix.lib.activity;

import android.os.CountDownTimer;

class DelayedFinishTimer extends CountDownTimer {
	final BaseActivity activity;
	DelayedFinishTimer(BaseActivity activity, long totalDuration, long countDownInterval) {
		super(totalDuration, countDownInterval);
		this.activity = activity;
	}
	
	@Override
	public void onFinish() {
		activity.finishAfter(0);
	}

	@Override
	public void onTick(long millisUntilFinished) {
	}

}
