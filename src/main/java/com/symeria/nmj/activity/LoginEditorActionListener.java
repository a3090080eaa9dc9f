/*
 * Makes the keyboard's Done action submit the login form by clicking the login_tv view. Done
 * returns true to consume the action; other actions return false so the editor's default handling
 * still applies.
 */
package com.symeria.nmj.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.symeria.nmj.R;

class LoginEditorActionListener implements TextView.OnEditorActionListener {
	
	final LoginActivity activity;
	
	LoginEditorActionListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			activity.findViewById(R.id.login_tv).performClick();
			return true;
		}
		return false;
	}

}
