/*
 * Shows one interview with its list of shares and lets the user vote on it and share it. The
 * interview from the launch extras is rendered at once. getInterviewDetail then returns an
 * InterviewDetail whose interview replaces it and whose shares fill the adapter. onSuccess doubles
 * as the render routine: its Interview branch redraws the header and vote state, and the vote
 * handlers call it after changing votes locally. The header with title, time, read count and HTML
 * body is a list header, so it scrolls together with the shares.
 */
package com.symeria.nmj.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.symeria.nmj.R;
import com.symeria.nmj.adapter.ShareAdapter;
import com.symeria.nmj.api.InterviewApi;
import com.symeria.nmj.bean.Interview;
import com.symeria.nmj.bean.InterviewDetail;
import com.symeria.nmj.ui.ShareHelper;
import com.symeria.nmj.ui.VoteHelper;
import com.symeria.nmj.html.HtmlUtils;
import com.symeria.nmj.html.StatusUtils;
import com.quanenix.lib.activity.BaseActivity;
import com.quanenix.lib.net.callback.ModelCallback;
import com.quanenix.lib.utils.ToastUtil;

public class InterviewDetailActivity extends BaseActivity implements View.OnClickListener, ModelCallback {

	private InterviewApi interviewPresenter;
	private Interview interview;
	private ListView listView;
	private TextView titleTv;
	private TextView timeTv;
	private TextView readTv;
	private WebView webView;
	private ShareAdapter shareAdapter;
	private VoteHelper voteHelper;
	private TextView supportTv;
	private TextView opposeTv;

	@Override
	protected void initActivity(Bundle savedInstanceState, String tag) {
		setContentView(R.layout.interview_detail_activity);
	}

	@Override
	protected void initViews() {
		// Inflated without a parent because addHeaderView below attaches it to the list.
		View headerView = LayoutInflater.from(this).inflate(R.layout.interview_detail_header, null);
		titleTv = headerView.findViewById(R.id.title_tv);
		timeTv = headerView.findViewById(R.id.time_tv);
		readTv = headerView.findViewById(R.id.read_tv);
		webView = headerView.findViewById(R.id.web_wb);
		// Lays the HTML body out in one column as wide as the view, starting zoomed out to fit.
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.setBackgroundColor(getResources().getColor(R.color.app_background));
		webView.setVerticalScrollBarEnabled(false);
		webView.setVerticalScrollbarOverlay(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setHorizontalScrollbarOverlay(false);
		// A default WebViewClient keeps followed links inside this WebView instead of handing them
		// to another app.
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient());

		listView = findViewById(R.id.list_lv);
		listView.addHeaderView(headerView);
		shareAdapter = new ShareAdapter(this);
		listView.setAdapter(shareAdapter);
		findViewById(R.id.support_ll).setOnClickListener(this);
		findViewById(R.id.oppose_ll).setOnClickListener(this);
		supportTv = findViewById(R.id.support_tv);
		opposeTv = findViewById(R.id.oppose_tv);
		findViewById(R.id.share_iv).setOnClickListener(this);
	}

	@Override
	protected void loadData() {
		interview = getIntent().getParcelableExtra("extra:interview");
		// Built after initViews because it updates the vote counters found there.
		voteHelper = new VoteHelper(this, supportTv, opposeTv);

		interviewPresenter = new InterviewApi();
		interviewPresenter.setCallback(this);
		// 拿详情
		interviewPresenter.getInterviewDetail(interview.interviewid, 1, 9999);

		// 先用传入的数据展示
		onSuccess(interview, 1, 1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.support_ll:
				// A vote is sent only if the user has not already supported. The request uses 0
				// for support and 1 for oppose, while applyVote takes 1 and 2, and the screen is
				// redrawn from the locally updated interview without waiting for the reply.
				if (!StatusUtils.isSuccess(interview.isgood)) {
					interviewPresenter.supportInterview(interview.interviewid, 0);
					interview = voteHelper.applyVote(interview, 1);
					onSuccess(interview, 1, 1);
				}
				break;
			case R.id.oppose_ll:
				// Same pattern as support: skipped if already opposed, otherwise it sends 1 and
				// applies local vote 2.
				if (!StatusUtils.isSuccess(interview.isoppose)) {
					interviewPresenter.supportInterview(interview.interviewid, 1);
					interview = voteHelper.applyVote(interview, 2);
					onSuccess(interview, 1, 1);
				}
				break;
			case R.id.share_iv:
				ShareHelper shareHelper = new ShareHelper(this);
				// The content is HTML: its text is shared, without the images' placeholders.
				shareHelper.setShareContent(interview.topic, Html.fromHtml(interview.content).toString().replace("\uFFFC", "").trim(),
						interview.image, interview.shareurl);
				shareHelper.showDialog();
				break;
			default:
				break;
		}
	}

	@Override
	public void onSuccess(Object result, int resultCode, int requestType) {
		if (result instanceof InterviewDetail) {
			InterviewDetail interviewDetail = (InterviewDetail) result;
			// The embedded interview goes through the Interview branch so the header and votes are
			// redrawn, then the shares replace the list contents.
			onSuccess(interviewDetail.interview, 1, 1);
			shareAdapter.replaceItems(interviewDetail.shares);
		} else if (result instanceof Interview) {
			interview = (Interview) result;
			titleTv.setText(interview.topic);
			timeTv.setText(interview.starttime);
			// Concatenating with "" passes a string; TextView.setText with a bare int would treat
			// it as a resource id.
			readTv.setText("" + interview.readnum);
			voteHelper.setCounts(interview.goodnum, interview.opposenum);
			voteHelper.refreshVoteState(interview.isgood, interview.isoppose);
			// A null body leaves the WebView showing whatever it last loaded.
			if (interview.content != null) {
				webView.loadDataWithBaseURL(null, HtmlUtils.formatHtml(interview.content), "text/html", "UTF-8",
						null);
			}
		} else if (result instanceof String) {
			ToastUtil.show(this, R.string.exce_succ);
		}
	}

	@Override
	public void onFailure(String msg, int resultCode, int requestType) {
		ToastUtil.show(this, msg);
	}

}
