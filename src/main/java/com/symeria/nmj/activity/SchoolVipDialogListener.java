/*
 * Dialog button handler that opens UserVipActivity for a result with request code 1, whichever
 * button was pressed.
 */
package com.symeria.nmj.activity;

import android.content.DialogInterface;

class SchoolVipDialogListener implements DialogInterface.OnClickListener {
	
	final SchoolCoursesActivity activity;
	
	SchoolVipDialogListener(SchoolCoursesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.launchActivityForResult(UserVipActivity.class, 1);
	}
}
