/*
 * Signs a user in. A tap on the login button trims and checks the account and password fields,
 * then hands both to UserApi, which answers through onSuccess or onFailure on this activity. The
 * values sent are kept in fields. When a User comes back, that account and password go to
 * AccountStore and the user goes to App, then the screen sends action 1 and closes. Register and
 * forgot-password taps just open their own screens. loadData creates userApi, so it must run
 * before any login tap.
 */
package com.symeria.nmj.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.symeria.nmj.R;
import com.symeria.nmj.api.UserApi;
import com.symeria.nmj.app.App;
import com.symeria.nmj.bean.User;
import com.symeria.nmj.storage.AccountStore;
import com.quanenix.lib.activity.BaseActivity;
import com.quanenix.lib.net.callback.ModelCallback;
import com.quanenix.lib.utils.ToastUtil;
import com.quanenix.lib.utils.ViewUtils;
import com.quanenix.lib.widget.ClearEditText;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, ModelCallback {
    private ClearEditText accountEt;
    private ClearEditText pswEt;

    /**
     * Overwritten on every login tap, so if the button is tapped again before a reply arrives,
     * onSuccess stores the values typed last.
     */
    private String account;
    private String password;

    private TextView.OnEditorActionListener editorActionListener = new LoginEditorActionListener(this);

    private UserApi userApi;

    @Override
    protected void initActivity(Bundle savedInstanceState, String tag) {
        setContentView(R.layout.login_activity);
    }

    @Override
    protected void initViews() {
        accountEt = findViewById(R.id.account_et);
        pswEt = findViewById(R.id.psw_et);

        // Only the password field gets the editor-action handler, which is built with this
        // activity.
        pswEt.setOnEditorActionListener(editorActionListener);

        findViewById(R.id.register_tv).setOnClickListener(this);
        findViewById(R.id.forget_tv).setOnClickListener(this);
        findViewById(R.id.login_tv).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        userApi = new UserApi();
        userApi.setCallback(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_tv:
                launchActivity(RegisterAcitivity.class);
                break;
            case R.id.forget_tv:
                launchActivity(ForgetActivity.class);
                break;
            case R.id.login_tv:
                ViewUtils.hideKeyboard(accountEt);
                ViewUtils.hideKeyboard(pswEt);
                // Trimming makes input of only spaces count as empty, so "   " stops at the
                // account check below.
                account = accountEt.getText().toString().trim();
                password = pswEt.getText().toString().trim();
                if (TextUtils.isEmpty(account)) {
                    ToastUtil.show(LoginActivity.this, R.string.login_hint_acount);
                } else if (TextUtils.isEmpty(password)) {
                    ToastUtil.show(LoginActivity.this, R.string.login_hint_psw);
                } else {
                    userApi.login(account, password);
                }
                break;
        }
    }

    @Override
    public void onSuccess(Object result, int resultCode, int requestType) {
        // Only a User result counts as a login; any other result type is ignored here.
        if (result instanceof User) {
            AccountStore.getInstance().setAccount(account);
            AccountStore.getInstance().savePassword(password);
            User user = (User) result;
            App.getInstance().saveUser(user);

            sendAction(1);
            finish();
        }
    }

    @Override
    public void onFailure(String msg, int resultCode, int requestType) {
        ToastUtil.show(this, msg);
    }
}
