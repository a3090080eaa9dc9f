/*
 * Button handler for a dialog on InterviewApplyActivity: whichever button is pressed, it closes
 * the dialog and then finishes the activity.
 */
package com.symeria.nmj.activity;

import android.content.DialogInterface;

class InterviewDismissListener implements DialogInterface.OnClickListener {
	
	final InterviewApplyActivity activity;

	InterviewDismissListener(InterviewApplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}

}
