/*
 * Collects a self-recommendation for an interview and submits it. The Interview passed in the
 * launch extras supplies the id. The submit handler validates the fields in order, and a String
 * success result opens a confirmation dialog whose button and cancel handling are given to
 * InterviewDismissListener and InterviewCancelListener. Failures only show the message.
 */
package com.symeria.nmj.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.symeria.nmj.R;
import com.symeria.nmj.api.InterviewApi;
import com.symeria.nmj.bean.Interview;
import com.quanenix.lib.activity.BaseActivity;
import com.quanenix.lib.net.callback.ModelCallback;
import com.quanenix.lib.utils.ToastUtil;
import com.quanenix.lib.utils.ViewUtils;
import com.quanenix.lib.widget.ClearEditText;

public class InterviewApplyActivity extends BaseActivity implements View.OnClickListener, ModelCallback {

    private InterviewApi interviewPresenter;
    private ClearEditText nameEt;
    private ClearEditText introEt;
    private ClearEditText phoneEt;
    private ClearEditText weixinEt;
    private ClearEditText topicEt;
    private Interview interview;

    @Override
    protected void initActivity(Bundle savedInstanceState, String tag) {
        setContentView(R.layout.interview_apply_activity);
    }

    @Override
    protected void initViews() {
        nameEt = findViewById(R.id.name_et);
        introEt = findViewById(R.id.intro_et);
        phoneEt = findViewById(R.id.phone_et);
        weixinEt = findViewById(R.id.weixin_et);
        topicEt = findViewById(R.id.topic_et);
        findViewById(R.id.submit_ll).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // Expects an Interview parcelable under "extra:interview"; only its interviewid is used,
        // at submit time.
        interview = getIntent().getParcelableExtra("extra:interview");

        interviewPresenter = new InterviewApi();
        interviewPresenter.setProgressTarget(getClass());
        interviewPresenter.setCallback(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_ll:
                // Every field is trimmed, so whitespace-only input counts as empty.
                String name = nameEt.getText().toString().trim();
                String phone = phoneEt.getText().toString().trim();
                String weixin = weixinEt.getText().toString().trim();
                String intro = introEt.getText().toString().trim();
                String topic = topicEt.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.show(InterviewApplyActivity.this, R.string.interview_self_hint_name);
                    return;
                }
                if (TextUtils.isEmpty(intro)) {
                    ToastUtil.show(InterviewApplyActivity.this, R.string.interview_self_hint_intro);
                    return;
                }
                // At least one contact is required: an empty phone with weixin "abc" passes this
                // check, while both empty stops here.
                if (TextUtils.isEmpty(phone) && TextUtils.isEmpty(weixin)) {
                    ToastUtil.show(InterviewApplyActivity.this, R.string.interview_self_hint_phone_or_weixin);
                    return;
                }
                // The phone format is checked only when a phone is given, so an empty phone with a
                // weixin id skips it, while a phone of "123" is rejected.
                if (!TextUtils.isEmpty(phone) && !ViewUtils.isMobileNumber(phone)) {
                	ToastUtil.show(this, R.string.please_input_right_mobile);
                	return;
                }
                if (TextUtils.isEmpty(topic)) {
                    ToastUtil.show(InterviewApplyActivity.this, R.string.interview_self_hint_topic);
                    return;
                }
                // Whichever of phone and weixin was left empty is sent as an empty string.
                interviewPresenter.addShare(interview.interviewid, name, phone, weixin, intro, topic);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(Object result, int resultCode, int requestType) {
        if (result instanceof String) {
            // The dialog appears only for a String result; other result types are ignored.
            new AlertDialog.Builder(this).setMessage(R.string.interview_self_share_succ).setNegativeButton(R.string.yes,
                    new InterviewDismissListener(this)).setOnCancelListener(new InterviewCancelListener(this)).show();
        }
    }

    @Override
    public void onFailure(String msg, int resultCode, int requestType) {
        ToastUtil.show(this, msg);
    }

}
