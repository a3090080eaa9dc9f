/*
 * Base for every endpoint class: builds a POST to AppConfig.apiHost plus a method path, adds the
 * JSON and session headers, and sends the request through one JsonResponseParser that is created
 * on first use. Replies reach the private RequestCallback listener, which passes them to the
 * caller's callback and sets the progress state back to false for progressTarget. postJson and
 * postForm set that state to true only while showLoading is on. Set progressTarget, showLoading
 * and callback before posting, because the post and the listener read them.
 */
package com.symeria.nmj.api;

import com.symeria.nmj.app.App;
import com.symeria.nmj.bean.User;
import com.symeria.nmj.config.AppConfig;
import com.quanenix.lib.activity.ActivityHelper;
import com.quanenix.lib.net.BaseRequest;
import com.quanenix.lib.net.config.RequestConfig;
import com.quanenix.lib.net.callback.ModelCallback;
import com.quanenix.lib.net.model.RequestBody;
import com.quanenix.lib.utils.UpdateManager;

import org.json.JSONObject;

public class ApiClient extends BaseApi{
	/**
	 * Created by getClient on first use and reused for every later request of this instance.
	 */
	private BaseRequest client;
	Class<?> progressTarget;
	private boolean showLoading = true;
	ModelCallback callback;
	
	/**
	 * Handed to the request object; it relays results to callback and clears the progress state.
	 */
	private ModelCallback listener = new RequestCallback(this);

	protected final void postJson(String method, JSONObject data, Class<?> clazz) {
		// Endpoints without parameters pass null and send an empty JSON object.
		if (data == null){
			data = new JSONObject();
		}
        String path = AppConfig.apiHost + method;
		RequestConfig config = getClient().getConfig();
        config.addHeader("Content-Type", "text/xml; charset=UTF-8");
        config.addHeader("Accept", "application/json");
		config.addHeader("Content-Type", "application/json");
        config.addHeader("version", String.valueOf(UpdateManager.getVersionCode(App.getInstance().getApplicationContext())));
		// Token headers are added only when App returns a current user with a non-empty userid.
		if (App.getInstance().isLoggedIn()) {
			User user = App.getInstance().getCurrentUser();
			config.addHeader("TokenCode", user.tokenCode);
			config.addHeader("TokenInfo", user.tokenInfo);
		}
		getClient().setResponseTarget(1, clazz);
		getClient().sendJson("POST", path, data);
		// Set after sending; RequestCallback sets it back to false on either outcome.
		if(showLoading)
		ActivityHelper.updateActivityState(App.getInstance(), Boolean.valueOf(true), progressTarget);
	}

	/**
	 * Unlike postJson, adds no headers of its own and sends the RequestBody model as given.
	 */
	protected final void postForm(String method, RequestBody body, Class<?> clazz) {
		String path = AppConfig.apiHost + method;
		getClient().setResponseTarget(1, clazz);
		getClient().sendModel("POST", path, body);
		if(showLoading)
		ActivityHelper.updateActivityState(App.getInstance(), Boolean.valueOf(true), progressTarget);
	}
	
	private BaseRequest getClient(){
		if(client == null){
			client = new JsonResponseParser(this, listener);
		}
		return client;
	}
	
	public void setProgressTarget(Class<?> target) {
		this.progressTarget = target;
	}

	public void setShowLoading(boolean showLoading) {
		this.showLoading = showLoading;
	}

	public void setRequestType(int requestType) {
		// Ensures client exists before its request type is set.
		getClient();
		this.client.setRequestType(requestType);
	}

	public void setCallback(ModelCallback callback) {
		this.callback = callback;
	}

}
