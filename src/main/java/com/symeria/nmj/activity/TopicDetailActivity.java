/*
 * Shows one topic as a list header (banner, title, read count, author and time, intro) above a
 * pull-to-refresh list of its answers, paged from TowntalkApi ten at a time. A refresh resets page
 * to 1 and clears answers; each TopicDetail reply rebinds the header from the returned topic,
 * appends its answers and advances page, while an empty page detaches the last-item listener until
 * a reply with answers sets it again. Tapping an answer opens TopicDetailComentActivity with
 * request 3 and answer_ll opens CommentActivity with request 2; onActivityResult reloads on
 * RESULT_OK or drops the tapped answer on 4097.
 */
package com.symeria.nmj.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.symeria.nmj.R;
import com.symeria.nmj.adapter.AnswerAdapter;
import com.symeria.nmj.api.TowntalkApi;
import com.symeria.nmj.bean.Answer;
import com.symeria.nmj.bean.Topic;
import com.symeria.nmj.bean.TopicDetail;
import com.symeria.nmj.ui.ShareHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanenix.lib.activity.BaseActivity;
import com.quanenix.lib.net.callback.ModelCallback;
import com.quanenix.lib.utils.CollectionUtils;
import com.quanenix.lib.utils.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class TopicDetailActivity extends BaseActivity 
implements View.OnClickListener, AdapterView.OnItemClickListener,
ModelCallback, OnLastItemVisibleListener, OnRefreshListener<ListView> {
	
	private TowntalkApi presenter;
	private AnswerAdapter adapter;
	
	private PullToRefreshListView listView;
	private ImageView bannerView;
	private TextView titleView;
	private TextView readCountView;
	private TextView nameTimeView;
	private TextView introView;
	
	private Topic topic;
	
	/**
	 * The answer last tapped, kept so a 4097 result can remove it from both the adapter and
	 * answers.
	 */
	private Answer selectedAnswer;
	
	private DisplayImageOptions displayOptions;
	
	/**
	 * All answers loaded so far; page is the next page to request. Example: the first reply with
	 * 10 answers leaves 10 here and page at 2, so the next scroll to the end asks for page 2.
	 */
	private List<Answer> answers = new ArrayList<Answer>();
	private int page = 1;

	@Override
	protected void initActivity(Bundle savedInstanceState, String tag) {
		setContentView(R.layout.topic_detail_activity);
	}

	@Override
	protected void initViews() {
		listView = findViewById(R.id.list_lv);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
		listView.setOnLastItemVisibleListener(this);
		
		// The header is added with no data object, so getItemAtPosition returns null for its
		// position, which is why onItemClick checks selectedAnswer for null.
		View lvHeaderView = LayoutInflater.from(this)
				.inflate(R.layout.topic_detail_header, null);
		bannerView = lvHeaderView.findViewById(R.id.banner_iv);
		titleView = lvHeaderView.findViewById(R.id.title_tv);
		readCountView = lvHeaderView.findViewById(R.id.read_tv);
		nameTimeView = lvHeaderView.findViewById(R.id.name_time_tv);
		introView = lvHeaderView.findViewById(R.id.intro_tv);
		listView.getRefreshableView().addHeaderView(lvHeaderView);
		
		adapter = new AnswerAdapter(this);
		listView.setAdapter(adapter);
		
		findViewById(R.id.answer_ll).setOnClickListener(this);
		findViewById(R.id.share_iv).setOnClickListener(this);
	}

	@Override
	protected void loadData() {
		// The topic extra must be present: bindTopic() and every request read its fields.
		topic = getIntent().getParcelableExtra("extra:topic");
		
		bindTopic();
		displayOptions = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.mipmap.loading_banner_ic)
		.showImageOnFail(R.mipmap.loading_banner_ic)
		.showImageOnLoading(R.mipmap.loading_banner_ic)
		.build();	
		
		presenter = new TowntalkApi();
		presenter.setProgressTarget(getClass());
		presenter.setCallback(this);
		listView.setRefreshing(false);
		// The 2.1.1 list does not call the refresh listener from setRefreshing: ask for it here.
		onRefresh(listView);
	}
	
	private void bindTopic() {
		// displayOptions is still null the first time this runs from loadData(), so the first banner load
		// uses the loader's default options.
		ImageLoader.getInstance()
		.displayImage(topic.image, bannerView, displayOptions);
		titleView.setText(topic.topic);
		readCountView.setText(topic.readnum + "");
		nameTimeView.setText(getString(R.string.topic_name_time,
				topic.member, topic.createtime));
		introView.setText(TextUtils.isEmpty(topic.content) ? "" : topic.content);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		selectedAnswer = (Answer) parent.getItemAtPosition(position);
		if (selectedAnswer != null) {
			Bundle args = new Bundle();
			args.putParcelable("extra:topic", topic);
			args.putParcelable("extra:answer", selectedAnswer);
			launchActivityForResult(TopicDetailComentActivity.class, args, 
					3);
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 1;
		answers.clear();
		// The page size is fixed at 10.
		presenter.getTowntalkDetail(topic.towntalkid, page, 10);
	}

	@Override
	public void onLastItemVisible() {
		// With nothing loaded yet, reaching the end restarts from page 1 instead of asking for the
		// current page.
		if (CollectionUtils.isEmpty(answers)) {
			onRefresh(null);
		}else {
			presenter.getTowntalkDetail(topic.towntalkid, page, 10);
		}
	}

	@Override
	public void onSuccess(Object result, int resultCode, int requestType) {
		if (result instanceof TopicDetail) {
			TopicDetail topicDetail = (TopicDetail) result;
			// The server copy replaces the intent topic, so later shares, launches and requests
			// use it.
			topic = topicDetail.towntalk;
			bindTopic();
			listView.onRefreshComplete();
			List<Answer> newAnswers = topicDetail.answer;
			// An empty page ends paging: no further requests are made on scroll until a later
			// reply brings answers and re-attaches the listener.
			if (CollectionUtils.isEmpty(newAnswers)) {
				listView.setOnLastItemVisibleListener(null);
			}else {
				page += 1;
				answers.addAll(newAnswers);
				listView.setOnLastItemVisibleListener(this);
			}
			// The adapter is given the whole accumulated list, not only the new page.
			adapter.replaceItems(answers);
		}
	}

	@Override
	public void onFailure(String msg, int resultCode, int requestType) {
		// A failure only ends the refresh indicator; page and answers keep their values, so the
		// same page is asked for again next time.
		listView.onRefreshComplete();
		ToastUtil.show(this, msg);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_OK from either child screen reloads the answers from page 1.
		if (resultCode == Activity.RESULT_OK) {
			listView.setRefreshing(false);
			// The 2.1.1 list does not call the refresh listener from setRefreshing: ask for it here.
			onRefresh(listView);
		}else if (resultCode == 4097) {
			// selectedAnswer is set only by a tap, so without one nothing is removed.
			if (selectedAnswer != null) {
				adapter.removeItem(selectedAnswer);
				answers.remove(selectedAnswer);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_iv:
			ShareHelper shareHelper = new ShareHelper(this);
			// The share text comes from the current topic, which may already be the server copy.
			shareHelper.setShareContent(topic.topic,
					topic.content, topic.image,
					topic.shareurl);
			shareHelper.showDialog();
			break;
		case R.id.answer_ll:
			Bundle args = new Bundle();
			args.putParcelable("extra:topic", topic);
			launchActivityForResult(CommentActivity.class, args,
					2);
			break;
		}
	}
}
