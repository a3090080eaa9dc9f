package com.symeria.nmj.activity;

import com.symeria.nmj.bean.Version;
import com.quanenix.lib.net.callback.ModelCallback;

/**
 * 版本信息回调
 */
class SplashVersionCallback implements ModelCallback {
	
	final SplashActivity activity;
	
	SplashVersionCallback(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object containerModel, int actionType, int requestCode) {
		activity.version = (Version) containerModel;
	}

	@Override
	public void onFailure(String errorMessage, int actionType, int requestCode) {}

}
