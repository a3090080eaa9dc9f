/*
 * OK-button handler that deletes the activity's current answer by its answerid. It sets the
 * presenter's request type to 1 before issuing the delete call.
 */
package com.symeria.nmj.activity;

import android.content.DialogInterface;

/**
 * 答案设置OK按钮回调
 */
class TopicAnswerDialogListener implements DialogInterface.OnClickListener {
	
	final TopicDetailComentActivity activity;
	
	TopicAnswerDialogListener(TopicDetailComentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.presenter.setRequestType(1);
		activity.presenter.deleteAnswer(activity.answer.answerid);
	}

}
