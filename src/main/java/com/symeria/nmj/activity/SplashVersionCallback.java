/*
 * Stores the fetched version on SplashActivity for SplashRunnable's readiness check. Failures are
 * ignored, which leaves version null until the countdown forces the jump.
 */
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
	public void onSuccess(Object result, int resultCode, int requestType) {
		activity.version = (Version) result;
	}

	@Override
	public void onFailure(String msg, int resultCode, int requestType) {}

}
