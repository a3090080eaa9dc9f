/*
 * Registers a phone account. The get-code button checks the number, asks UserApi for an SMS code
 * and starts a 60-second countdown that blocks further requests. The register button checks the
 * account, password, code, phone format and password length. It then compares the typed code with
 * the one the server returned, if any, and calls register. A User result is saved in App and
 * passed under "extra:user" to RegisterExtraAcitivity before this screen closes. An SmsCode result
 * is kept for the comparison.
 */
package com.symeria.nmj.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.symeria.nmj.R;
import com.symeria.nmj.api.UserApi;
import com.symeria.nmj.app.App;
import com.symeria.nmj.bean.SmsCode;
import com.symeria.nmj.bean.User;
import com.symeria.nmj.config.AppConfig;
import com.quanenix.lib.activity.BaseActivity;
import com.quanenix.lib.net.callback.ModelCallback;
import com.quanenix.lib.utils.ToastUtil;
import com.quanenix.lib.utils.ViewUtils;
import com.quanenix.lib.widget.ClearEditText;

/**
 * 注册
 */
public class RegisterAcitivity extends BaseActivity implements View.OnClickListener, ModelCallback {
    private ClearEditText accountEt;
    private ClearEditText pswEt;
    private ClearEditText codeEt;

    private TextView authCodeErrorTv;
    TextView getCodeTv;

    /**
     * Null until an SmsCode reply arrives; while it is null, any typed code is sent to the server
     * unchecked.
     */
    private String smsCode;

    /**
     * Read for the wait message and handed to the timer along with canGetCode; within this class
     * it is only read, and canGetCode is only ever cleared.
     */
    long codeRemainingMillis = 60000;
    boolean canGetCode = true;

    private UserApi userApi;
    private RegisterCountDownTimer countDownTimer;

    @Override
    protected void initActivity(Bundle savedInstanceState, String tag) {
        setContentView(R.layout.register_activity);
    }

    @Override
    protected void initViews() {
        accountEt = findViewById(R.id.account_et);
        codeEt = findViewById(R.id.code_et);
        pswEt = findViewById(R.id.psw_et);

        authCodeErrorTv = findViewById(R.id.auth_code_error_tv);
        getCodeTv = findViewById(R.id.get_tv);
        getCodeTv.setOnClickListener(this);

        findViewById(R.id.register_tv).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        userApi = new UserApi();
        userApi.setProgressTarget(getClass());
        userApi.setCallback(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_tv:
                if (canGetCode) {
                    String account = accountEt.getText().toString().trim();
                    if (TextUtils.isEmpty(account)) {
                        ToastUtil.show(this, R.string.login_hint_acount);
                    } else if (!ViewUtils.isMobileNumber(account)) {
                        ToastUtil.show(this, R.string.please_input_right_mobile);
                    } else {
                        authCodeErrorTv.setVisibility(View.GONE);
                        userApi.getSmsCode(account, 0);
                        // The countdown starts as soon as the request is sent, without waiting for
                        // a reply, so even a failed request starts the wait.
                        startCountdown();
                    }
                } else {
                    // Shows whole seconds, so 42500 ms left displays as 42.
                    ToastUtil.show(this, getString(R.string.try_again_code_interval, String.valueOf(codeRemainingMillis / 1000)));
                }
                break;
            case R.id.register_tv:
                String account = accountEt.getText().toString().trim();
                String password = pswEt.getText().toString().trim();
                String code = codeEt.getText().toString().trim();
                if (TextUtils.isEmpty(account)) {
                    ToastUtil.show(RegisterAcitivity.this, R.string.login_hint_acount);
                } else if (TextUtils.isEmpty(password)) {
                    ToastUtil.show(RegisterAcitivity.this, R.string.login_hint_psw);
                } else if (TextUtils.isEmpty(code)) {
                    ToastUtil.show(RegisterAcitivity.this, R.string.please_input_smscode);
                } else if (!ViewUtils.isMobileNumber(account)) {
                    ToastUtil.show(this, R.string.please_input_right_mobile);
                } else if (password.length() < 6 || password.length() > 20) {
                    ToastUtil.show(this, getString(R.string.pwd_length_limit));
                } else {
                    // A mismatch only reveals the error label and sends nothing; the label is
                    // hidden again on the next code request.
                    if (smsCode != null && !code.equals(smsCode)) {
                        authCodeErrorTv.setVisibility(View.VISIBLE);
                    } else {
                        userApi.register(account, password, code);
                    }
                }
                break;
        }
    }

    private void startCountdown() {
        canGetCode = false;

        // 60000 ms in 1000 ms ticks, the same as the starting value of codeRemainingMillis.
        countDownTimer = new RegisterCountDownTimer(this, 60000L, 1000L);
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown started by startCountdown, if any, before teardown.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onSuccess(Object result, int resultCode, int requestType) {
        if (result instanceof User) {
            User user = (User) result;
            App.getInstance().saveUser(user);

            Bundle bundle = new Bundle();
            bundle.putParcelable("extra:user", user);
            launchActivityWithExtras(RegisterExtraAcitivity.class, bundle);

            finish();
        } else if (result instanceof SmsCode) {
            smsCode = ((SmsCode) result).smscode;
            // Outside release builds the code is shown and filled in, so testing needs no phone.
            if (!AppConfig.isRelease) {
                ToastUtil.show(this, smsCode);
                codeEt.setText(smsCode);
            }
        }
    }

    @Override
    public void onFailure(String msg, int resultCode, int requestType) {
        ToastUtil.show(this, msg);
    }
}
