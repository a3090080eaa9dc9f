/*
 * Shows the user's invitations in two lists, successes and failures, both loaded by one
 * getInviteList call, and lets the user retry a failed one. Replies come to onSuccess. An
 * InviteList fills both adapters, and a String reply to a retry only shows a toast.
 */
package com.symeria.nmj.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.symeria.nmj.R;
import com.symeria.nmj.adapter.InviteFailAdapter;
import com.symeria.nmj.adapter.InviteRetryCallback;
import com.symeria.nmj.adapter.InviteSuccessAdapter;
import com.symeria.nmj.api.UserApi;
import com.symeria.nmj.bean.Invite;
import com.symeria.nmj.bean.InviteList;
import com.symeria.nmj.html.StatusUtils;
import com.quanenix.lib.activity.BaseActivity;
import com.quanenix.lib.net.callback.ModelCallback;
import com.quanenix.lib.utils.ToastUtil;

/**
 * 用户邀请信息
 */
public class UserInviteLookActivity extends BaseActivity implements InviteRetryCallback, ModelCallback {
    private LinearLayout succLayout;
    private LinearLayout failLayout;
    private ListView succList;
    private ListView failList;

    private InviteSuccessAdapter succAdapter;
    private InviteFailAdapter failAdapter;

    private UserApi presenter;

    @Override
    protected void initActivity(Bundle savedInstanceState, String tag) {
        setContentView(R.layout.user_invite_look_activity);
    }

    @Override
    protected void initViews() {
        succLayout = findViewById(R.id.succ_ll);
        failLayout = findViewById(R.id.fail_ll);
        succList = findViewById(R.id.succ_lv);
        failList = findViewById(R.id.fail_lv);

        succAdapter = new InviteSuccessAdapter(this);
        failAdapter = new InviteFailAdapter(this);
        // Retry taps on the failure list reach this activity's onRetryClick with the row position.
        failAdapter.setRetryListener(this); // 重试监听

        succList.setAdapter(succAdapter);
        failList.setAdapter(failAdapter);
    }

    @Override
    protected void loadData() {
        presenter = new UserApi();
        presenter.setProgressTarget(getClass());
        presenter.setCallback(this);

        presenter.getInviteList();
    }

    @Override
    public void onSuccess(Object result, int resultCode, int requestType) {
        // Both sections are made visible on any reply, whether it succeeded or failed.
        succLayout.setVisibility(View.VISIBLE);
        failLayout.setVisibility(View.VISIBLE);
        if (result instanceof InviteList) {
            InviteList inviteList = (InviteList) result;
            // requests1 fills the success list and requests2 the failure list, replacing any
            // earlier items.
            succAdapter.replaceItems(inviteList.requests1);
            failAdapter.replaceItems(inviteList.requests2);
        } else if (result instanceof String) {
            // A successful retry only shows a toast. The lists are not reloaded, so the retried
            // row stays as it was.
            ToastUtil.show(this, R.string.user_invite_succ);
        }
    }

    @Override
    public void onFailure(String msg, int resultCode, int requestType) {
        succLayout.setVisibility(View.VISIBLE);
        failLayout.setVisibility(View.VISIBLE);
        ToastUtil.show(this, msg);
    }

    @Override
    public void onRetryClick(int position) {
        Invite invite = failAdapter.getItem(position);
        // Rows whose againrequest status StatusUtils reports as success are ignored; any other row
        // is resent by its requestid.
        if (StatusUtils.isSuccess(invite.againrequest)) {
            return;
        }
        presenter.reinviteMember(invite.requestid);
    }
}
