/*
 * Ties ShopActivity's progress indicator to WebView page loading. The indicator is shown when a
 * page starts loading and hidden when that page finishes.
 */
package com.symeria.nmj.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ShopWebViewClient extends WebViewClient {
	
	final ShopActivity activity;
	
	ShopWebViewClient(ShopActivity activity) {
		this.activity  = activity;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		activity.showProgress();
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.hideProgress();
	}

}
