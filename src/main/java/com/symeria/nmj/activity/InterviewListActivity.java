/*
 * Lists past interviews ten at a time, with pull-to-refresh and loading of further pages on
 * scroll. page holds the next page to request and interviews holds the rows loaded so far; a
 * refresh resets both, and each non-empty reply appends its rows and advances page. An empty reply
 * detaches the last-item listener, so scrolling stops requesting pages until a later reply brings
 * rows again. Tapping a row opens InterviewDetailActivity with that interview.
 */
package com.symeria.nmj.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.symeria.nmj.R;
import com.symeria.nmj.adapter.InterviewAdapter;
import com.symeria.nmj.api.InterviewApi;
import com.symeria.nmj.bean.Interview;
import com.symeria.nmj.bean.PastInterviewList;
import com.quanenix.lib.activity.BaseActivity;
import com.quanenix.lib.net.callback.ModelCallback;
import com.quanenix.lib.utils.CollectionUtils;
import com.quanenix.lib.utils.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class InterviewListActivity extends BaseActivity implements AdapterView.OnItemClickListener, ModelCallback,
		OnLastItemVisibleListener, OnRefreshListener<ListView> {

	private InterviewApi interviewPresenter;
	private PullToRefreshListView pullListView;
	private InterviewAdapter adapter;
	private TextView noContentTv;
	private List<Interview> interviews = new ArrayList<Interview>();
	/**
	 * Next page to request, starting at 1; after two non-empty replies it is 3.
	 */
	private int page = 1;

	@Override
	protected void initActivity(Bundle savedInstanceState, String tag) {
		setContentView(R.layout.interview_list_activity);
	}

	@Override
	protected void initViews() {
		pullListView = findViewById(R.id.list_lv);
		noContentTv = findViewById(R.id.no_content_tv);
		pullListView.setOnRefreshListener(this);
		pullListView.setOnLastItemVisibleListener(this);
		adapter = new InterviewAdapter(this);
		pullListView.setAdapter(adapter);
		pullListView.setOnItemClickListener(this);
	}

	@Override
	protected void loadData() {
		interviewPresenter = new InterviewApi();
		interviewPresenter.setProgressTarget(getClass());
		interviewPresenter.setCallback(this);
		pullListView.setRefreshing(false);
		// The 2.1.1 list does not call the refresh listener from setRefreshing: ask for it here.
		onRefresh(pullListView);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 1;
		// Cleared before the reply arrives, so the reply for page 1 becomes the whole list.
		interviews.clear();
		interviewPresenter.getAllPastInterviews(page, 10);
	}

	@Override
	public void onLastItemVisible() {
		// With nothing loaded yet, reaching the end starts over from page 1 instead of asking for
		// a later page; refreshView is not used, so null is passed.
		if (CollectionUtils.isEmpty(interviews)) {
			onRefresh(null);
		} else {
			interviewPresenter.getAllPastInterviews(page, 10);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Read through the parent so that header rows are accounted for in position; the null
		// check skips a position with no item.
		Interview interview = (Interview) parent.getItemAtPosition(position);
		if (interview != null) {
			Bundle bundle = new Bundle();
			// Uses the same key InterviewDetailActivity reads its interview from.
			bundle.putParcelable("extra:interview", interview);
			launchActivityWithExtras(InterviewDetailActivity.class, bundle);
		}
	}

	@Override
	public void onSuccess(Object result, int resultCode, int requestType) {
		if (result instanceof PastInterviewList) {
			// Ends the refresh indicator for every reply, whether it came from a pull or a scroll.
			pullListView.onRefreshComplete();
			List<Interview> newInterviews = ((PastInterviewList) result).interviews;
			if (CollectionUtils.isEmpty(newInterviews)) {
				// An empty reply stops paging: if page 3 returns no rows, page stays 3 and
				// scrolling sends no more requests.
				pullListView.setOnLastItemVisibleListener(null);
			} else {
				page++;
				interviews.addAll(newInterviews);
				pullListView.setOnLastItemVisibleListener(this);
			}
			if (CollectionUtils.isEmpty(interviews)) {
				noContentTv.setVisibility(View.VISIBLE);
			} else {
				noContentTv.setVisibility(View.INVISIBLE);
			}
			// The whole accumulated list is handed to the adapter on each reply.
			adapter.replaceItems(interviews);
		}
	}

	@Override
	public void onFailure(String msg, int resultCode, int requestType) {
		// Stops the spinner on failure too; page is left unchanged, so the next scroll asks for
		// the same page again.
		pullListView.onRefreshComplete();
		ToastUtil.show(this, msg);
	}

}
