/*
 * Lists the sub-courses of a course passed under "extra:course", ten per page, in a
 * pull-to-refresh list with an intro header. A refresh resets to page 1 and clears the list, and
 * reaching the last item asks for the current page. Each non-empty reply appends its courses,
 * advances the page and re-arms the last-item listener; an empty reply detaches that listener,
 * which stops paging. Tapping a course opens its detail only for a member whose time has not run
 * out; other users get a dialog instead.
 */
package com.symeria.nmj.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.symeria.nmj.R;
import com.symeria.nmj.adapter.SchoolCoursesAdapter;
import com.symeria.nmj.api.CourseApi;
import com.symeria.nmj.app.App;
import com.symeria.nmj.bean.Course;
import com.quanenix.lib.activity.BaseActivity;
import com.quanenix.lib.net.callback.ModelCallback;
import com.quanenix.lib.utils.DateUtil;
import com.quanenix.lib.utils.CollectionUtils;
import com.quanenix.lib.utils.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SchoolCoursesActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        ModelCallback, OnLastItemVisibleListener, OnRefreshListener<ListView> {
    private PullToRefreshListView listView;
    private TextView titleTv;
    private TextView introTv;
    private TextView noContentTv;

    private Course parentCourse;
    private List<Course> courses = new ArrayList<Course>();
    private SchoolCoursesAdapter adapter;
    private CourseApi courseApi;

    /**
     * Next page to request; it starts at 1 on each refresh and grows by one per non-empty reply.
     */
    private int page;

    @Override
    protected void initActivity(Bundle savedInstanceState, String tag) {
        setContentView(R.layout.school_course_activity);
    }

    @Override
    protected void initViews() {
        titleTv = findViewById(R.id.title_tv);
        listView = findViewById(R.id.list_lv);
        noContentTv = findViewById(R.id.no_content_tv);

        listView.setOnRefreshListener(this);
        listView.setOnLastItemVisibleListener(this);

        View headerView = LayoutInflater.from(this).inflate(R.layout.school_courses_header, null);
        introTv = headerView.findViewById(R.id.intro_tv);

        listView.getRefreshableView().addHeaderView(headerView);
        adapter = new SchoolCoursesAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void loadData() {
        parentCourse = getIntent().getParcelableExtra("extra:course");
        // Uses the views bound in initViews and the intent's course, so loadData must run after
        // initViews.
        titleTv.setText(parentCourse.topic);
        introTv.setText(Html.fromHtml(getString(R.string.school_courses_intro, parentCourse.summary)));

        courseApi = new CourseApi();
        courseApi.setProgressTarget(getClass());
        courseApi.setCallback(this);

        listView.setRefreshing(false);
        // The 2.1.1 list does not call the refresh listener from setRefreshing: ask for it here.
        onRefresh(listView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions count the header row, so the item is looked up through the list rather than by
        // index into courses; a null item, such as one from the header, is ignored.
        Course course = (Course) parent.getItemAtPosition(position);
        if (course != null) {
            // 判断用户是否是VIP
            String membertime = App.getInstance().getCurrentUser().membertime;
            // An empty member time is treated the same as an expired one.
            if (TextUtils.isEmpty(membertime) || DateUtil.isExpired(membertime)) {
                new AlertDialog.Builder(this)
                        .setMessage(R.string.school_courses_timeout_remind)
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.yes, new SchoolVipDialogListener(this))
                        .show();
            } else {
                Bundle bundle = new Bundle();
                bundle.putParcelable("extra:course", course);
                launchActivityWithExtras(SchoolCoursesDetailActivity.class, bundle);
            }
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        page = 1;
        // Clearing here means the next reply rebuilds the list from scratch.
        courses.clear();

        courseApi.getSubcourseIndex(parentCourse.subcourseid, page, 10);
    }

    @Override
    public void onLastItemVisible() {
        if (CollectionUtils.isEmpty(courses)) {
            // With nothing loaded yet, the last-item event restarts from page 1; onRefresh ignores
            // its argument, so null is fine.
            onRefresh(null);
        } else {
            courseApi.getSubcourseIndex(parentCourse.subcourseid, page, 10);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSuccess(Object result, int resultCode, int requestType) {
        if (result instanceof Course[]) {
            listView.onRefreshComplete();

            // Trace: page 1 returns 10 courses, so page becomes 2 and the list holds 10. Page 2
            // returns 4, so page becomes 3 with 14 held. Page 3 returns none, so the last-item
            // listener is removed and paging stops until a later non-empty reply attaches it
            // again.
            List<Course> newCourses = Arrays.asList((Course[]) result);
            if (CollectionUtils.isEmpty(newCourses)) {
                listView.setOnLastItemVisibleListener(null);
            } else {
                page++;
                courses.addAll(newCourses);
                listView.setOnLastItemVisibleListener(this);
            }
            if (CollectionUtils.isEmpty(courses)) {
                noContentTv.setVisibility(View.VISIBLE);
            } else {
                noContentTv.setVisibility(View.INVISIBLE);
            }
            // The adapter is always given the whole accumulated list, not just the new page.
            adapter.replaceItems(courses);
        }
    }

    @Override
    public void onFailure(String msg, int resultCode, int requestType) {
        // Ends the refresh indicator so a failed load does not leave it spinning.
        listView.onRefreshComplete();
        ToastUtil.show(this, msg);
    }
}
