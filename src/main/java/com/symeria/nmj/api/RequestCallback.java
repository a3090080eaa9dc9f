package com.symeria.nmj.api;

import com.symeria.nmj.app.App;
import com.quanenix.lib.activity.ActivityHelper;
import com.quanenix.lib.net.callback.ModelCallback;

/**
 * Every outcome reaches the optional callback first, then clears the loading state.
 */
class RequestCallback implements ModelCallback {
	final ApiClient owner;
	
	RequestCallback(ApiClient client){
		this.owner = client;
	}
	@Override
	public void onSuccess(Object result, int statusCode, int requestId) {
		// Callback is optional; the loading state is cleared even when none is set.
		if(owner.callback != null)
			owner.callback.onSuccess(result, statusCode, requestId);
		ActivityHelper.updateActivityState(App.getInstance(), Boolean.valueOf(false),owner.progressTarget);
	}

	@Override
	public void onFailure(String message, int statusCode, int requestId) {
		if(owner.callback != null)
			owner.callback.onFailure(message, statusCode, requestId);
		ActivityHelper.updateActivityState(App.getInstance(), Boolean.valueOf(false),owner.progressTarget);
	}
}
