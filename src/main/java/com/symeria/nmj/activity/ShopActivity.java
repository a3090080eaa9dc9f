package com.symeria.nmj.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.symeria.nmj.R;
import com.quanenix.lib.activity.BaseActivity;

/**
 * 店铺展示
 */
public class ShopActivity extends BaseActivity {

	/**
	 * Bound in initViews(); every handler after initViews() relies on these being non-null.
	 */
	private TextView titleView;
	private WebView webView;
	private WebViewClient webViewClient = new ShopWebViewClient(this);
	@Override
	protected void initActivity(Bundle savedInstanceState,
			String tag) {
		setContentView(R.layout.shop_activity);
	}

	@Override
	protected void initViews() {
		titleView = findViewById(R.id.title_tv);
		webView = findViewById(R.id.content_wb);
		
		// SINGLE_COLUMN squeezes the shop page into the screen width, so the scroll bars turned
		// off below are not needed.
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.setBackgroundColor(getResources().getColor(R.color.app_background));
		
		//  Turn on the WebView support for JavaScript
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setVerticalScrollBarEnabled(false);
		webView.setVerticalScrollbarOverlay(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setHorizontalScrollbarOverlay(false);

		// Pages open inside this WebView through the custom client; the chrome client is set so
		// JavaScript dialogs and progress events get handled.
		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(new WebChromeClient());
	}

	@Override
	protected void loadData() {
		String shopName = getIntent().getStringExtra("extra:shop_name");
		String shopUrl = getIntent().getStringExtra("extra:shop_url");

		titleView.setText(shopName);

		webView.loadUrl(shopUrl);
	}

	/**
	 * The back key first steps back through the WebView history.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through the page history first and closes the activity only when there is no
		// history left.
		if (keyCode == KeyEvent.KEYCODE_BACK ) {
			if (webView.canGoBack()) {
				webView.goBack();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		// webView is null if the activity is destroyed before initViews() runs.
		if (webView != null) {
			webView.clearCache(true);
		}
		super.onDestroy();
	}
}
