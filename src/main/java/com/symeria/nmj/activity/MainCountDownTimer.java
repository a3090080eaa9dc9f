/*
 * Clears MainActivity's exiting flag once the given duration has elapsed; ticks do nothing, so
 * only the total length matters.
 */
package com.symeria.nmj.activity;

import android.os.CountDownTimer;

class MainCountDownTimer extends CountDownTimer {
	
	final MainActivity activity;

	MainCountDownTimer(MainActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		activity.exiting = false;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		
	}

}
