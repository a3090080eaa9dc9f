/*
 * Drives the verification-code label on ForgetActivity. Each tick stores the remaining time on the
 * activity and shows the seconds left. The finish sets canGetCode back to true and restores the
 * label.
 */
package com.symeria.nmj.activity;

import android.os.CountDownTimer;

import com.symeria.nmj.R;

class ForgetCountDownTimer extends CountDownTimer {
	
	final ForgetActivity activity;

	ForgetCountDownTimer(ForgetActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		activity.canGetCode = true;
		activity.getCodeTv.setText(activity.getString(R.string.register_get));
	}

	@Override
	public void onTick(long millisUntilFinished) {
		activity.codeRemainingMillis = millisUntilFinished;
		// Integer division truncates, so 59,800 ms left shows as 59.
		activity.getCodeTv.setText(activity.getString(R.string.code_second, activity.codeRemainingMillis / 1000));
	}

}
