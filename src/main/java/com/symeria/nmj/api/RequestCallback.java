/*
 * Listener that ApiClient hands to its request object. Each outcome is passed to the owner's
 * callback when one is set, and then the progress state for progressTarget is set back to false.
 * That state ends even when there is no callback.
 */
package com.symeria.nmj.api;

import com.symeria.nmj.app.App;
import com.quanenix.lib.activity.ActivityHelper;
import com.quanenix.lib.net.callback.ModelCallback;

class RequestCallback implements ModelCallback {
	final ApiClient owner;
	
	RequestCallback(ApiClient client){
		this.owner = client;
	}
	@Override
	public void onSuccess(Object result, int resultCode, int requestType) {
		if(owner.callback != null)
			owner.callback.onSuccess(result, resultCode, requestType);
		ActivityHelper.updateActivityState(App.getInstance(), Boolean.valueOf(false),owner.progressTarget);
	}

	@Override
	public void onFailure(String msg, int resultCode, int requestType) {
		if(owner.callback != null)
			owner.callback.onFailure(msg, resultCode, requestType);
		ActivityHelper.updateActivityState(App.getInstance(), Boolean.valueOf(false),owner.progressTarget);
	}
}
