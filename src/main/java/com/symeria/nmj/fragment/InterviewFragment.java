/*
 * Shows the interview home screen: a header with the current interview and, when there is one, the
 * upcoming one, above a list of past interviews. The first load and every pull-to-refresh ask
 * InterviewApi for a single index object. onSuccess keeps it in interviewIndex, fills the header
 * views and hands the past interviews to the adapter. The click handlers read that stored index,
 * so header taps that need data do nothing until a first response has arrived. Opening an
 * interview's detail or intro screen needs a logged-in user; otherwise the login screen opens
 * instead.
 */
package com.symeria.nmj.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.symeria.nmj.R;
import com.symeria.nmj.activity.InterviewApplyActivity;
import com.symeria.nmj.activity.InterviewDetailActivity;
import com.symeria.nmj.activity.InterviewIntroActivity;
import com.symeria.nmj.activity.InterviewListActivity;
import com.symeria.nmj.activity.LoginActivity;
import com.symeria.nmj.adapter.InterviewAdapter;
import com.symeria.nmj.api.InterviewApi;
import com.symeria.nmj.app.App;
import com.symeria.nmj.bean.Interview;
import com.symeria.nmj.bean.InterviewIndex;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanenix.lib.activity.BaseFragment;
import com.quanenix.lib.net.callback.ModelCallback;
import com.quanenix.lib.utils.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;

public class InterviewFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
		ModelCallback, OnRefreshListener<ListView> {
	private PullToRefreshListView listView;
	private ImageView currImage;
	private TextView currTopicTv;
	private ImageView currAvatarIv;
	private TextView currNameTv;
	private TextView currIntroTv;
	private LinearLayout nextContent;
	private ImageView nextAvatarIv;
	private TextView nextNameTv;
	private TextView nextIntroTv;
	/**
	 * Two image styles: a banner placeholder for the wide header image, and a rounded avatar style
	 * shared by the current and upcoming guest photos.
	 */
	private DisplayImageOptions bannerOptions;
	private DisplayImageOptions avatarOptions;
	private InterviewApi presenter;
	private InterviewAdapter adapter;
	/**
	 * Last index received. It is null until the first successful response, which is why the header
	 * clicks that use it check it first.
	 */
	private InterviewIndex interviewIndex;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState, String tag) {
		return inflater.inflate(R.layout.interview_fragment, parent, false);
	}

	@Override
	protected void initViews() {
		listView = (PullToRefreshListView) findView(R.id.list_lv);
		listView.setOnRefreshListener(this);
		// The header is inflated once; its child views are looked up here and refilled on every
		// response.
		View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.interview_fragment_header, null);
		currImage = headerView.findViewById(R.id.curr_iv);
		currTopicTv = headerView.findViewById(R.id.curr_tv);
		currAvatarIv = headerView.findViewById(R.id.curr_avatar_iv);
		currNameTv = headerView.findViewById(R.id.curr_name_tv);
		currIntroTv = headerView.findViewById(R.id.curr_intro_tv);
		nextContent = headerView.findViewById(R.id.next_content_ll);
		nextAvatarIv = headerView.findViewById(R.id.next_avatar_iv);
		nextNameTv = headerView.findViewById(R.id.next_name_tv);
		nextIntroTv = headerView.findViewById(R.id.next_intro_tv);
		headerView.findViewById(R.id.curr_rl).setOnClickListener(this);
		headerView.findViewById(R.id.big_shot_curr_tv).setOnClickListener(this);
		headerView.findViewById(R.id.next_ll).setOnClickListener(this);
		headerView.findViewById(R.id.share_tv).setOnClickListener(this);
		headerView.findViewById(R.id.more_tv).setOnClickListener(this);
		// The header is added before the adapter is set on the next steps, because older ListView
		// versions reject headers added after setAdapter. It also becomes a list row, so item
		// positions count it.
		listView.getRefreshableView().addHeaderView(headerView);
		adapter = new InterviewAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void loadData() {
		// Both option sets are built before the presenter and its callback exist, so they are
		// ready before onSuccess can run. They are reused for every image load.
		bannerOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.mipmap.loading_banner_ic)
				.showImageOnLoading(R.mipmap.loading_banner_ic).showImageOnFail(R.mipmap.loading_banner_ic).build();
		avatarOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.mipmap.loading_avatar_ic)
				.showImageOnLoading(R.mipmap.loading_avatar_ic).showImageOnFail(R.mipmap.loading_avatar_ic)
				.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(360)).build();
		presenter = new InterviewApi();
		presenter.setCallback(this);
		// Shows the refreshing indicator without scrolling to it; the false argument only turns
		// the scroll off.
		listView.setRefreshing(false);
		// The 2.1.1 list does not call the refresh listener from setRefreshing: ask for it here.
		onRefresh(listView);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Each refresh reloads the whole index; there is no paging on this screen.
		presenter.getInterviewIndex();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// The current-interview block and its title text both open the current interview's
			// detail.
			case R.id.curr_rl:
			case R.id.big_shot_curr_tv:
				if (interviewIndex != null) {
					openDetail(interviewIndex.nowinterview);
				}
				break;
			case R.id.share_tv:
				if (interviewIndex != null) {
					Bundle bundle = new Bundle();
					// Passes the upcoming interview, under the same extra key that the detail and
					// intro screens use.
					bundle.putParcelable("extra:interview", interviewIndex.nextinterview);
					launchActivityWithExtras(InterviewApplyActivity.class, bundle);
				}
				break;
			case R.id.next_ll:
				if (interviewIndex != null) {
					openIntro(interviewIndex.nextinterview);
				}
				break;
			case R.id.more_tv:
				// The full interview list opens without a login check and without waiting for
				// data.
				launchActivity(InterviewListActivity.class);
				break;
		}
	}

	/**
	 * Shared by header and list taps. A null interview is ignored, and a logged-out user is sent
	 * to login without the interview being passed along.
	 */
	private void openDetail(Interview interview) {
		if (interview != null) {
			if (!App.getInstance().isLoggedIn()) {
				launchActivity(LoginActivity.class);
			} else {
				Bundle bundle = new Bundle();
				bundle.putParcelable("extra:interview", interview);
				launchActivityWithExtras(InterviewDetailActivity.class, bundle);
			}
		}
	}

	/**
	 * Follows the same login rule as openDetail but opens the intro screen; it is used for the
	 * upcoming interview.
	 */
	private void openIntro(Interview interview) {
		if (interview != null) {
			if (!App.getInstance().isLoggedIn()) {
				launchActivity(LoginActivity.class);
			} else {
				Bundle bundle = new Bundle();
				bundle.putParcelable("extra:interview", interview);
				launchActivityWithExtras(InterviewIntroActivity.class, bundle);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Looks the item up through the list, so the header row is accounted for. A row with no
		// Interview gives null, which openDetail ignores.
		openDetail((Interview) parent.getItemAtPosition(position));
	}

	@Override
	public void onSuccess(Object result, int resultCode, int requestType) {
		// Results of other types are ignored.
		if (result instanceof InterviewIndex) {
			// Ends the pull-to-refresh indicator before the views are filled.
			listView.onRefreshComplete();
			interviewIndex = (InterviewIndex) result;

			// The current interview is read without a null check, so each index response must
			// carry one.
			ImageLoader.getInstance().displayImage(this.interviewIndex.nowinterview.image, this.currImage, this.bannerOptions);
			currTopicTv.setText(this.interviewIndex.nowinterview.topic);

			ImageLoader.getInstance().displayImage(this.interviewIndex.nowinterview.vipportrait, this.currAvatarIv, this.avatarOptions);
			currNameTv.setText(this.interviewIndex.nowinterview.vipname);
			currIntroTv.setText(this.interviewIndex.nowinterview.vipsummary);

			// Without an upcoming interview the block is set GONE so it takes no space. With one,
			// its name row shows the topic and its intro row shows the start time through the
			// interview_time string.
			if (interviewIndex.nextinterview != null) {
				nextContent.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(interviewIndex.nextinterview.vipportrait, nextAvatarIv, avatarOptions);
				nextNameTv.setText(interviewIndex.nextinterview.topic);
				nextIntroTv.setText(getString(R.string.interview_time, interviewIndex.nextinterview.starttime));
			} else {
				nextContent.setVisibility(View.GONE);
			}
			// The past interviews replace whatever the list showed before.
			adapter.replaceItems(interviewIndex.pastinterviews);
		}
	}

	/**
	 * The stored index and the header are left as they were, so a failed refresh keeps showing the
	 * last data; only the indicator stops.
	 */
	@Override
	public void onFailure(String msg, int resultCode, int requestType) {
		// Failure path: the message is shown as the toast text.
		listView.onRefreshComplete();
		ToastUtil.show(getActivity(), msg);
	}

}
