/*
 * Stores the fetched user on SplashActivity and saves it through App. A failure leaves user null,
 * so SplashRunnable moves on only when its countdown runs out.
 */
package com.symeria.nmj.activity;

import com.symeria.nmj.app.App;
import com.symeria.nmj.bean.User;
import com.quanenix.lib.net.callback.ModelCallback;

/**
 * 用户信息回调
 */
class SplashUserCallback implements ModelCallback {
	
	final SplashActivity activity;
	
	SplashUserCallback(SplashActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(Object result, int resultCode, int requestType) {
		activity.user = (User) result;
		App.getInstance().saveUser(activity.user);
	}

	@Override
	public void onFailure(String msg, int resultCode, int requestType) {
		
	}

}
