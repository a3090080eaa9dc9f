/*
 * Shows a paged list of topics fetched from TowntalkApi, asking for ten per page, with
 * pull-to-refresh and load-more at the last row. onRefresh clears topics and restarts at page 1.
 * Each non-empty response appends to topics and advances page, while an empty one detaches the
 * last-item listener so no further page is requested. The adapter always gets the full accumulated
 * list. Tapping a topic opens its detail screen only for a logged-in user, and the login screen
 * otherwise.
 */
package com.symeria.nmj.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.symeria.nmj.R;
import com.symeria.nmj.activity.LoginActivity;
import com.symeria.nmj.activity.TopicDetailActivity;
import com.symeria.nmj.adapter.TopicAdapter;
import com.symeria.nmj.api.TowntalkApi;
import com.symeria.nmj.app.App;
import com.symeria.nmj.bean.Topic;
import com.quanenix.lib.activity.BaseFragment;
import com.quanenix.lib.net.callback.ModelCallback;
import com.quanenix.lib.utils.CollectionUtils;
import com.quanenix.lib.utils.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TopicFragment extends BaseFragment implements AdapterView.OnItemClickListener, ModelCallback,
		OnLastItemVisibleListener, OnRefreshListener<ListView> {
	private TowntalkApi presenter;
	private PullToRefreshListView listView;
	private TopicAdapter adapter;

	/**
	 * Holds topics from every page since the last refresh. onSuccess appends to it, and the
	 * adapter receives it whole.
	 */
	private List<Topic> topics = new ArrayList<Topic>();
	/**
	 * Next page to request. onRefresh() resets it to 1, and each non-empty response adds 1.
	 */
	private int page = 1;

	private TextView emptyView;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState, String tag) {
		return inflater.inflate(R.layout.topic_fragment, parent, false);
	}

	@Override
	protected void initViews() {
		listView = (PullToRefreshListView) findView(R.id.list_lv);
		emptyView = (TextView) findView(R.id.no_content_tv);
		listView.setOnRefreshListener(this);
		listView.setOnLastItemVisibleListener(this);
		adapter = new TopicAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void loadData() {
		presenter = new TowntalkApi();
		presenter.setCallback(this);
		listView.setRefreshing(false);
		// The 2.1.1 list does not call the refresh listener from setRefreshing: ask for it here.
		onRefresh(listView);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Topic topic = (Topic) parent.getItemAtPosition(position);
		// A null item is ignored.
		if (topic != null) {
			if (!App.getInstance().isLoggedIn()) {
				launchActivity(LoginActivity.class);
			} else {
				Bundle bundle = new Bundle();
				bundle.putParcelable("extra:topic", topic);
				launchActivityWithExtras(TopicDetailActivity.class, bundle);
			}
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 1;
		topics.clear();
		// The page size is fixed at 10.
		presenter.getTowntalkList(page, 10);
	}

	@Override
	public void onLastItemVisible() {
		// An empty topics list means no page has arrived since the last refresh, so load-more
		// restarts from page 1 instead.
		if (CollectionUtils.isEmpty(topics)) {
			onRefresh(null);
		} else {
			presenter.getTowntalkList(page, 10);
		}
	}

	@Override
	public void onSuccess(Object result, int resultCode, int requestType) {
		if (result instanceof Topic[]) {
			listView.onRefreshComplete();
			// A zero-length array gives an empty list here. A null result fails the instanceof
			// check above and is ignored.
			List<Topic> topicList = Arrays.asList((Topic[]) result);
			if (CollectionUtils.isEmpty(topicList)) {
				listView.setOnLastItemVisibleListener(null);
			} else {
				page++;
				topics.addAll(topicList);
				// The listener is registered again on each non-empty page, which restores
				// load-more after an earlier empty page removed it.
				listView.setOnLastItemVisibleListener(this);
			}
			if (CollectionUtils.isEmpty(topics)) {
				emptyView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.INVISIBLE);
			}
			adapter.replaceItems(topics);
		}
	}

	/**
	 * The indicator stops and the toast shows the message. page and topics are kept, so a later
	 * load-more retries the same page.
	 */
	@Override
	public void onFailure(String msg, int resultCode, int requestType) {
		listView.onRefreshComplete();
		ToastUtil.show(getActivity(), msg);
	}
}
