/*
 * Withdrawal request form. It shows the user's withdrawable money and sends the full amount,
 * together with the entered name, account and chosen payment type, through UserApi. A User reply
 * refreshes the amount. A String reply is taken as an accepted request: it broadcasts action 3 so
 * other screens reload, then closes the form.
 */
package com.symeria.nmj.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.symeria.nmj.R;
import com.symeria.nmj.api.UserApi;
import com.symeria.nmj.bean.User;
import com.quanenix.lib.activity.BaseActivity;
import com.quanenix.lib.net.callback.ModelCallback;
import com.quanenix.lib.utils.ToastUtil;

/**
 * 邀请提现申请
 */
public class UserInviteWithdrawActivity extends BaseActivity implements View.OnClickListener, ModelCallback {
    private TextView ableMoneyText;
    private EditText nameEdit;
    private EditText accountEdit;
    private RadioButton alipayRadio;

    private User user;

    private UserApi presenter;

    @Override
    protected void initActivity(Bundle savedInstanceState, String tag) {
        setContentView(R.layout.user_invite_withdraw_activity);
    }

    @Override
    protected void initViews() {
        ableMoneyText = findViewById(R.id.able_money_tv);
        nameEdit = findViewById(R.id.name_et);
        accountEdit = findViewById(R.id.account_et);
        alipayRadio = findViewById(R.id.alipay_rb);

        findViewById(R.id.apple_for_tv).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        user = getIntent().getParcelableExtra("extra:user");
        presenter = new UserApi();
        presenter.setProgressTarget(getClass());
        presenter.setCallback(this);
        // Fetches the user when none was passed or its memo is empty, then renders the passed user
        // at once; onSuccess's type check skips a null user.
        if (user == null || TextUtils.isEmpty(user.memo)) {
            presenter.getUserInfo();
        }
        onSuccess(user, 1, 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.apple_for_tv: // 吾要申请
                String name = nameEdit.getText().toString().trim();
                String account = accountEdit.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.show(this, R.string.user_invite_withdraw_please_input_name);
                    return;
                }
                if (TextUtils.isEmpty(account)) {
                    ToastUtil.show(this, R.string.user_invite_withdraw_please_input_account);
                    return;
                }
                // Both fields are validated first, so a tap with no user loaded yet passes the
                // checks and then does nothing, without a message.
                if (user == null) { // 资料尚未取到
                    return;
                }
                // Anything other than the alipay_rb button being checked maps to pay type 1.
                int payType = alipayRadio.isChecked() ? 0 : 1;
                // The whole user.money is requested, since the form has no amount field.
                presenter.withdraw(user.money, name, account, payType);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(Object result, int resultCode, int requestType) {
        if (result instanceof User) {
            user = (User) result;
            ableMoneyText.setText(getString(R.string.user_invite_withdraw_abel_money, user.money));
        } else if (result instanceof String) {
            // UserInviteActivity and UserVipActivity reload user info on action 3, so their totals
            // follow the withdrawal.
            sendAction(3);

            ToastUtil.show(this, R.string.user_invite_withdraw_succ);

            finish();
        }
    }

    @Override
    public void onFailure(String msg, int resultCode, int requestType) {
        ToastUtil.show(this, msg);
    }
}
