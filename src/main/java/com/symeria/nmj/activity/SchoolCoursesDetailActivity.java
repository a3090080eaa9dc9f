/*
 * Shows one course share. The Course passed under "extra:course" is drawn at once through
 * onSuccess, then CourseApi fetches the full share and its reply redraws the same views. onSuccess
 * is the single render path for intent data, server data and local vote changes alike. A vote is
 * sent to the server, and VoteHelper updates the counts locally right away without waiting for the
 * reply. A String reply only shows a success toast.
 */
package com.symeria.nmj.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.symeria.nmj.R;
import com.symeria.nmj.api.CourseApi;
import com.symeria.nmj.bean.Course;
import com.symeria.nmj.ui.VoteHelper;
import com.symeria.nmj.html.HtmlUtils;
import com.symeria.nmj.html.StatusUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.quanenix.lib.activity.BaseActivity;
import com.quanenix.lib.net.callback.ModelCallback;
import com.quanenix.lib.utils.ToastUtil;

public class SchoolCoursesDetailActivity extends BaseActivity implements View.OnClickListener, ModelCallback {
    private TextView titleTv;
    private ImageView avatarIv;
    private TextView nameTv;
    private TextView readTv;
    private WebView contentWv;
    private TextView supportTv;
    private TextView opposeTv;

    private VoteHelper voteHelper;
    private CourseApi courseApi;

    private DisplayImageOptions displayOptions;
    private Course course;

    @Override
    protected void initActivity(Bundle savedInstanceState, String tag) {
        setContentView(R.layout.school_courses_detail_activity);
    }

    @Override
    protected void initViews() {
        titleTv = findViewById(R.id.title_tv);
        avatarIv = findViewById(R.id.avatar_iv);
        nameTv = findViewById(R.id.name_tv);
        readTv = findViewById(R.id.read_tv);
        contentWv = findViewById(R.id.web_wb);
        contentWv.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        contentWv.getSettings().setLoadWithOverviewMode(true);
        contentWv.setBackgroundColor(getResources().getColor(R.color.app_background));
        contentWv.setVerticalScrollBarEnabled(false);
        contentWv.setVerticalScrollbarOverlay(false);
        contentWv.setHorizontalScrollBarEnabled(false);
        contentWv.setHorizontalScrollbarOverlay(false);
        // A plain WebViewClient keeps links opening inside this WebView instead of in another app.
        contentWv.setWebViewClient(new WebViewClient());
        contentWv.setWebChromeClient(new WebChromeClient());

        findViewById(R.id.support_ll).setOnClickListener(this);
        findViewById(R.id.oppose_ll).setOnClickListener(this);
        supportTv = findViewById(R.id.support_tv);
        opposeTv = findViewById(R.id.oppose_tv);
    }

    @Override
    protected void loadData() {
        course = getIntent().getParcelableExtra("extra:course");

        voteHelper = new VoteHelper(this, supportTv, opposeTv);
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.loading_avatar_ic)
                .showImageOnFail(R.mipmap.loading_avatar_ic).showImageForEmptyUri(R.mipmap.loading_avatar_ic)
                .displayer(new RoundedBitmapDisplayer(360)).build();
        courseApi = new CourseApi();
        courseApi.setProgressTarget(getClass());
        courseApi.setCallback(this);

        // Draws the intent data first so the screen is filled while the detail request runs.
        onSuccess(course, 1, 1);
        courseApi.getShareDetail(course.subcourseshareid);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.support_ll:
                // A vote is sent only if the user has not already cast it. The server gets 0 for
                // support and 1 for oppose, while VoteHelper takes 1 and 2 for the same choices.
                if (!StatusUtils.isSuccess(course.isgood)) {
                    courseApi.supportCourseShare(course.subcourseshareid, 0);
                    // The returned Course replaces the field and is redrawn at once, before the
                    // server answers.
                    course = voteHelper.applyVote(course, 1);
                    onSuccess(course, 1, 1);
                }
                break;
            case R.id.oppose_ll:
                if (!StatusUtils.isSuccess(course.isoppose)) {
                    courseApi.supportCourseShare(course.subcourseshareid, 1);
                    course = voteHelper.applyVote(course, 2);
                    onSuccess(course, 1, 1);
                }
                break;
        }
    }

    @Override
    public void onSuccess(Object result, int resultCode, int requestType) {
        if (result instanceof Course) {
            course = (Course) result;
            titleTv.setText(course.topic);
            ImageLoader.getInstance().displayImage(course.portrait, avatarIv, displayOptions);
            nameTv.setText(course.nickname);
            // Appending "" makes a String, so setText shows the number as text; if the count is an
            // int, a bare int would be read as a string resource id.
            readTv.setText(course.readnum + "");
            supportTv.setText(course.goodnum + "");
            opposeTv.setText(course.opposenum + "");

            // VoteHelper gets the counts and vote flags on every render, including renders of
            // server data.
            voteHelper.setCounts(course.goodnum, course.opposenum);
            voteHelper.refreshVoteState(course.isgood, course.isoppose);

            // With no content the WebView keeps whatever it last showed.
            if (course.content != null) {
                // A null base URL with UTF-8 text loads the formatted HTML directly rather than
                // from a URL.
                contentWv.loadDataWithBaseURL(null, HtmlUtils.formatHtml(course.content),
                        "text/html", "UTF-8", null);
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
