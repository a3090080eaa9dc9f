package com.symeria.nmj.api;

import com.quanenix.lib.net.BaseRequest;
import com.quanenix.lib.net.callback.ResponseCallback;
import com.quanenix.lib.net.model.RequestModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unwraps the server envelope with status, result and error fields.
 */
class JsonResponseParser extends BaseRequest {
	final ApiClient owner;

	JsonResponseParser(ApiClient client, ResponseCallback resultListener) {
		super(resultListener);
		this.owner = client;
	}

	@Override
	public RequestModel parseResponse(RequestModel model) throws JSONException {
		JSONObject json = new JSONObject(model.response.body);
		// A missing or null status makes the whole response a parse error.
		if (json.isNull("status")) {
			throw new JSONException("error to parse!");
		}
		int status = json.getInt("status");
		String result = json.optString("result", null);
		model.resultCode = 200;
		// Only status 100 is success, and content is replaced by the result string; any other
		// status becomes resultCode 99991 with the error text, or an empty message.
		if (100 == status) {
			model.response.body = result == null? "" : result;
		} else {
			model.resultCode = 99991;
			if (!json.isNull("error")) {
				model.response.message = json.getString("error");
			} else {
				model.response.message = "";
			}
		}
		return model;
	}

}
