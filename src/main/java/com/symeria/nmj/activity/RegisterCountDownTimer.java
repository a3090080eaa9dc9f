/*
 * Countdown for the verification-code label on RegisterAcitivity. Each tick writes the remaining
 * milliseconds to the activity and shows whole seconds. Finishing sets canGetCode back to true and
 * puts back the original label.
 */
package com.symeria.nmj.activity;

import android.os.CountDownTimer;

import com.symeria.nmj.R;

/**
 * [倒计时，当计时完成时会被回调]
 */
class RegisterCountDownTimer extends CountDownTimer {
	
	final RegisterAcitivity activity;

	/**
	 * @param millisInFuture
	 *            倒计时总时长
	 * @param countDownInterval
	 *            每次回调间隔时间
	 */
	RegisterCountDownTimer(RegisterAcitivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		activity.codeRemainingMillis = millisUntilFinished;
		// Whole seconds come from integer division, so 4,999 ms left shows as 4.
		activity.getCodeTv.setText(activity.getString(R.string.code_second, activity.codeRemainingMillis / 1000));
	}

	@Override
	public void onFinish() {
		activity.canGetCode = true;
		activity.getCodeTv.setText(activity.getString(R.string.register_get));
	}

}
