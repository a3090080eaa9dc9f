/*
 * Shows one answer to a topic (author avatar and nickname, text or image, vote counts) and lets
 * the user vote on it, report it, or delete it when it is their own. The answer from the intent is
 * drawn at once by calling onSuccess() locally, then getAnswerDetail() asks the server for a fresh
 * copy that goes through the same path. Votes are sent and applied locally through VoteHelper
 * without waiting for the reply. For TopicDetailActivity it sets 4097 after a delete and RESULT_OK
 * after other successes that are not reports.
 */
package com.symeria.nmj.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.symeria.nmj.R;
import com.symeria.nmj.api.TowntalkApi;
import com.symeria.nmj.app.App;
import com.symeria.nmj.bean.Answer;
import com.symeria.nmj.bean.Topic;
import com.symeria.nmj.html.StatusUtils;
import com.symeria.nmj.ui.VoteHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanenix.lib.activity.BaseActivity;
import com.quanenix.lib.net.callback.ModelCallback;
import com.quanenix.lib.utils.ToastUtil;

public class TopicDetailComentActivity extends BaseActivity implements View.OnClickListener, ModelCallback {
	
	private TextView titleView;
	TextView contentView;
	ImageView thumbnailView;
	private ImageView avatarView;
	private TextView nicknameView;
	private TextView shopView;
	private TextView supportView;
	private TextView opposeView;
	private TextView reportView;
	
	private DisplayImageOptions displayOptions;
	
	private Topic topic;
	Answer answer;
	private VoteHelper voteHelper;

	TowntalkApi presenter;

	@Override
	protected void initActivity(Bundle savedInstanceState, String tag) {
		 setContentView(R.layout.topic_detail_comment_activity);
	}

	@Override
	protected void initViews() {
		titleView = findViewById(R.id.title_tv);
		contentView = findViewById(R.id.content_tv);
		thumbnailView = findViewById(R.id.thumbnail_iv);
		
		avatarView = findViewById(R.id.avatar_iv);
		nicknameView = findViewById(R.id.name_tv);
		shopView = findViewById(R.id.shop_tv);
		findViewById(R.id.support_ll).setOnClickListener(this);
		findViewById(R.id.oppose_ll).setOnClickListener(this);
		supportView = findViewById(R.id.support_tv);
		opposeView = findViewById(R.id.oppose_tv);
		reportView = findViewById(R.id.report_iv);
		reportView.setOnClickListener(this);
	}

	@Override
	protected void loadData() {
		topic = getIntent().getParcelableExtra("extra:topic");
		answer = getIntent().getParcelableExtra("extra:answer");
		// The owner check needs answer.userid to be non-null; for the owner the report control
		// becomes a delete control.
		if (answer.userid.equals(App.getInstance().getCurrentUserId())) {
			reportView.setText(getString(R.string.topic_del));
		}
		voteHelper = new VoteHelper(this, supportView, opposeView);
		displayOptions = new DisplayImageOptions.Builder()
		.showImageOnFail(R.mipmap.loading_avatar_ic)
		.showImageOnLoading(R.mipmap.loading_avatar_ic)
		.showImageForEmptyUri(R.mipmap.loading_avatar_ic)
		.displayer(new RoundedBitmapDisplayer(360))
		.build();
		
		titleView.setText(topic.topic);	
		// Draws the intent copy before the request; the code 1 and type 1 passed here are not read
		// by the Answer branch.
		onSuccess(answer, 1, 1);
		
		presenter = new TowntalkApi();
		presenter.setProgressTarget(getClass());
		presenter.setCallback(this);
		presenter.getAnswerDetail(answer.answerid);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.report_iv:
			// The owner gets a confirm dialog first; the positive button hands the delete to
			// TopicAnswerDialogListener.
			if (answer.userid.equals(App.getInstance().getCurrentUserId())) {
				new AlertDialog.Builder(this)
				.setMessage(R.string.topic_del_remind)
				.setNeutralButton(R.string.cancel, null)
				.setPositiveButton(R.string.yes, new TopicAnswerDialogListener(this))
				.show();
			}else {
				// Request type 2 marks the report for onSuccess.
				presenter.setRequestType(2);
				presenter.reportAnswer(answer.answerid);
			}
			break;

		case R.id.support_ll:
			// A vote is sent only when StatusUtils does not already mark it; support sends 0 to
			// the server but 1 to applyVote, and oppose sends 1 and 2.
			if (!StatusUtils.isSuccess(answer.isgood)) {
				presenter.supportAnswer(answer.answerid, 0);
				// The vote is applied and redrawn locally at once, so the counts change before the
				// server answers.
				answer = voteHelper.applyVote(answer, 1);
				onSuccess(answer, 1, 1);
			}
			break;
		case R.id.oppose_ll:
			if (!StatusUtils.isSuccess(answer.isoppose)) {
				presenter.supportAnswer(answer.answerid, 1);
				answer = voteHelper.applyVote(answer, 2);
				onSuccess(answer, 1, 1);
			}
			break;
		}
	}

	@Override
	public void onSuccess(Object result, int resultCode, int requestType) {
		// Also reached for the local display from loadData() and the vote clicks, not only for the server
		// reply.
		if (result instanceof Answer) {
			answer = (Answer) result;
			ImageLoader.getInstance().displayImage(answer.portrait, avatarView, displayOptions);
			nicknameView.setText(answer.nickname);
			// An answer with an image path shows the thumbnail, loaded through
			// TopicImageLoadListener; the text is set only when the path is empty.
			if (!TextUtils.isEmpty(answer.path)) {
				thumbnailView.setVisibility(View.VISIBLE);
				ImageLoader.getInstance()
				.loadImage(answer.path, new TopicImageLoadListener(this));
			}else {
				contentView.setText(answer.content);
			}
			// Counts are set before the vote state is refreshed from isgood and isoppose.
			voteHelper.setCounts(answer.goodnum, answer.opposenum);
			voteHelper.refreshVoteState(answer.isgood, answer.isoppose);
		} else if (result instanceof String) {
			// Request type 1 is a delete: result 4097 lets the topic screen drop this answer.
			// Request type 2 is a report. Any other success marks the result OK so the topic list
			// reloads.
			if (requestType == 1) {
				setResult(4097);
				ToastUtil.show(this, R.string.topic_del_succ);
				finish();
			}else if(requestType == 2) {
				ToastUtil.show(this, R.string.comment_report_succ);
				finish();
			} else {
				setResult(Activity.RESULT_OK);
				ToastUtil.show(this, R.string.exce_succ);
			}
		}
	}

	@Override
	public void onFailure(String msg, int resultCode, int requestType) {
		// Failures only show a toast; a vote already applied locally stays on screen.
		ToastUtil.show(this, msg);
	}
}
