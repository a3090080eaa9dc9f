/*
 * Shows the profile of the person behind an interview and a link to their shop. Name, summary and
 * avatar come from the Interview in the launch extras and appear at once. getCharacterDetail then
 * returns a BigShot whose HTML detail fills the WebView and whose shop name decides whether the
 * shop link is shown. Tapping the link opens ShopActivity with the shop's name and URL.
 */
package com.symeria.nmj.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.symeria.nmj.R;
import com.symeria.nmj.api.InterviewApi;
import com.symeria.nmj.bean.BigShot;
import com.symeria.nmj.bean.Interview;
import com.symeria.nmj.html.HtmlUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.quanenix.lib.activity.BaseActivity;
import com.quanenix.lib.net.callback.ModelCallback;
import com.quanenix.lib.utils.ToastUtil;

public class InterviewIntroActivity extends BaseActivity implements View.OnClickListener, ModelCallback {

	private InterviewApi interviewPresenter;
	private Interview interview;
	private ImageView avatarIv;
	private TextView nameTv;
	private TextView shopTv;
	private TextView introTv;
	private WebView webView;
	private DisplayImageOptions avatarOptions;
	/**
	 * Null until the detail reply arrives, so taps on the shop link before then do nothing.
	 */
	private BigShot bigShot;

	@Override
	protected void initActivity(Bundle savedInstanceState, String tag) {
		setContentView(R.layout.interview_intro_activity);
	}

	@Override
	protected void initViews() {
		avatarIv = findViewById(R.id.avatar_iv);
		nameTv = findViewById(R.id.name_tv);
		shopTv = findViewById(R.id.shop_tv);
		shopTv.setOnClickListener(this);
		introTv = findViewById(R.id.intro_tv);
		webView = findViewById(R.id.web_wb);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.setBackgroundColor(getResources().getColor(R.color.app_background));
		webView.setVerticalScrollBarEnabled(false);
		webView.setVerticalScrollbarOverlay(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setHorizontalScrollbarOverlay(false);
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient());
	}

	@Override
	protected void loadData() {
		interview = getIntent().getParcelableExtra("extra:interview");
		// Loading, empty and failed avatars all use the same placeholder, and corners are rounded
		// with a 360-pixel radius.
		avatarOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.loading_avatar_ic).showImageForEmptyUri(R.mipmap.loading_avatar_ic).showImageOnFail(
				R.mipmap.loading_avatar_ic).displayer(new RoundedBitmapDisplayer(360)).build();

		nameTv.setText(interview.vipname);
		introTv.setText(interview.vipsummary);
		ImageLoader.getInstance().displayImage(interview.vipportrait, avatarIv, avatarOptions);

		interviewPresenter = new InterviewApi();
		interviewPresenter.setProgressTarget(getClass());
		interviewPresenter.setCallback(this);
		// The request is keyed by the interview id taken from the extras.
		interviewPresenter.getCharacterDetail(interview.interviewid);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.shop_tv:
				// Needs both a received detail and a non-empty URL; a shown shop name with an
				// empty URL does nothing when tapped.
				if (bigShot != null && !TextUtils.isEmpty(bigShot.vipshopurl)) {
					Bundle bundle = new Bundle();
					bundle.putString("extra:shop_name", bigShot.vipshop);
					bundle.putString("extra:shop_url", bigShot.vipshopurl);
					launchActivityWithExtras(ShopActivity.class, bundle);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onSuccess(Object result, int resultCode, int requestType) {
		if (result instanceof BigShot) {
			bigShot = (BigShot) result;
			// The link's visibility follows the shop name only; the URL is checked at tap time.
			if (!TextUtils.isEmpty(bigShot.vipshop)) {
				shopTv.setVisibility(View.VISIBLE);
				shopTv.setText(bigShot.vipshop);
			} else {
				shopTv.setVisibility(View.GONE);
			}
			// The detail HTML is wrapped by HtmlUtils.formatHtml and loaded with no base or
			// history URL.
			webView.loadDataWithBaseURL(null, HtmlUtils.formatHtml(bigShot.vipdetail), "text/html", "UTF-8", null);
		}
	}

	@Override
	public void onFailure(String msg, int resultCode, int requestType) {
		ToastUtil.show(this, msg);
	}

}
