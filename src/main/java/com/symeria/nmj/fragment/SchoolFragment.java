/*
 * Shows a paged list of courses with pull-to-refresh and load-more when the last row becomes
 * visible. page and courses are the shared state. onRefresh resets both and asks CourseApi for
 * page 1 of 10. Each non-empty response appends its courses and moves page on, and an empty one
 * turns load-more off. The adapter is always handed the whole accumulated list. Tapping a course
 * opens its course screen for a logged-in user and the login screen otherwise.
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
import com.symeria.nmj.activity.SchoolCoursesActivity;
import com.symeria.nmj.adapter.CourseAdapter;
import com.symeria.nmj.adapter.CourseItemCallback;
import com.symeria.nmj.api.CourseApi;
import com.symeria.nmj.app.App;
import com.symeria.nmj.bean.Course;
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

public class SchoolFragment extends BaseFragment implements CourseItemCallback, ModelCallback, OnLastItemVisibleListener,
		OnRefreshListener<ListView> {
	private PullToRefreshListView listView;
	private CourseApi presenter;
	private CourseAdapter adapter;

	/**
	 * Holds every page loaded since the last refresh, in arrival order.
	 */
	private List<Course> courses = new ArrayList<Course>();
	/**
	 * Number of the next page to request. onRefresh() sets it to 1 before any request, so the initial 0 is
	 * never sent.
	 */
	private int page;

	private TextView emptyView;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState, String tag) {
		return inflater.inflate(R.layout.school_fragment, parent, false);
	}

	@Override
	protected void initViews() {
		listView = (PullToRefreshListView) findView(R.id.list_lv);
		emptyView = (TextView) findView(R.id.no_content_tv);
		listView.setOnRefreshListener(this);
		listView.setOnLastItemVisibleListener(this);
		adapter = new CourseAdapter(getActivity());
		adapter.setItemClickListener(this);
		listView.setAdapter(adapter);
	}

	@Override
	protected void loadData() {
		presenter = new CourseApi();
		presenter.setCallback(this);
		listView.setRefreshing(false);
		// The 2.1.1 list does not call the refresh listener from setRefreshing: ask for it here.
		onRefresh(listView);
	}

	@Override
	public void onChildItemClick(AdapterView<?> parent, View view, int position, long id) {
		Course course = (Course) parent.getItemAtPosition(position);
		if (course != null) {
			if (!App.getInstance().isLoggedIn()) {
				launchActivity(LoginActivity.class);
			} else {
				Bundle bundle = new Bundle();
				bundle.putParcelable("extra:course", course);
				launchActivityWithExtras(SchoolCoursesActivity.class, bundle);
			}
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 1;
		courses.clear();
		presenter.getCourseList(page, 10);
	}

	@Override
	public void onLastItemVisible() {
		// With nothing loaded yet, for example after a failed or empty first page, load-more
		// starts over from page 1. The null argument is never read by onRefresh.
		if (CollectionUtils.isEmpty(courses)) {
			onRefresh(null);
		} else {
			// page was already advanced by the last success: after a refresh returns 10 courses,
			// page is 2 and this asks for page 2.
			presenter.getCourseList(page, 10);
		}
	}

	@Override
	public void onSuccess(Object result, int resultCode, int requestType) {
		if (result instanceof Course[]) {
			listView.onRefreshComplete();
			List<Course> courseList = Arrays.asList((Course[]) result);
			if (CollectionUtils.isEmpty(courseList)) {
				// An empty page ends paging: the listener stays removed until a later non-empty
				// response puts it back.
				listView.setOnLastItemVisibleListener(null);
			} else {
				page++;
				courses.addAll(courseList);
				listView.setOnLastItemVisibleListener(this);
			}
			if (CollectionUtils.isEmpty(courses)) {
				emptyView.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE rather than GONE keeps the empty text's space in the layout.
				emptyView.setVisibility(View.INVISIBLE);
			}
			adapter.replaceItems(courses);
		}
	}

	/**
	 * page and courses stay unchanged, so the next load-more asks for the same page again.
	 */
	@Override
	public void onFailure(String msg, int resultCode, int requestType) {
		listView.onRefreshComplete();
		ToastUtil.show(getActivity(), msg);
	}
}
