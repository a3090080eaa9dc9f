/*
 * Closes the dialog and finishes InterviewApplyActivity when the dialog is cancelled, so leaving
 * the dialog also leaves the screen.
 */
package com.symeria.nmj.activity;

import android.content.DialogInterface;

class InterviewCancelListener implements DialogInterface.OnCancelListener {
	
	final InterviewApplyActivity activity;
	
	InterviewCancelListener(InterviewApplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		activity.finish();
	}

}
