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
	public void onSuccess(Object containerModel, int actionType, int requestCode) {
		activity.user = (User) containerModel;
		App.getInstance().saveUser(activity.user);
	}

	@Override
	public void onFailure(String errorMessage, int actionType, int requestCode) {
		
	}

}
