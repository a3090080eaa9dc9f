/*
 * Resets a forgotten password by phone number and SMS code. Requesting a code validates the
 * number, sends the request and starts a 60-second lock during which further taps only show a wait
 * message. The code returned in the SmsCode reply is stored and, outside release builds, shown and
 * filled in. Submitting validates the form in a fixed order and, when a code was received,
 * compares it locally before calling resetPassword. A String result means the reset succeeded and
 * closes the screen, and the countdown timer is cancelled in onDestroy.
 */
package com.symeria.nmj.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.symeria.nmj.R;
import com.symeria.nmj.api.UserApi;
import com.symeria.nmj.bean.SmsCode;
import com.symeria.nmj.config.AppConfig;
import com.quanenix.lib.activity.BaseActivity;
import com.quanenix.lib.net.callback.ModelCallback;
import com.quanenix.lib.utils.ToastUtil;
import com.quanenix.lib.utils.ViewUtils;
import com.quanenix.lib.widget.ClearEditText;

/** 忘记密码界面 ，重置密码 **/
public class ForgetActivity extends BaseActivity implements View.OnClickListener, ModelCallback {

    private UserApi forgetPresenter;
    private ClearEditText accountEt;
    private EditText codeEt;
    TextView getCodeTv;
    private TextView authCodeErrorTv;
    private ClearEditText pswEt;
    private ClearEditText pswConfirmEt;
    /**
     * The wait message shows this value divided by 1000 with truncation, so 59500 shows 59; left
     * at its start value it reads 60.
     */
    long codeRemainingMillis = 60000;
    /**
     * Cleared by startCountDown as soon as a code request is sent; while false, the get-code
     * button only reports the remaining wait.
     */
    boolean canGetCode = true;
    /**
     * Null until a code reply arrives; while null the entered code is not checked locally.
     */
    private String smsCode;
    private CountDownTimer countDownTimer;

    @Override
    protected void initActivity(Bundle savedInstanceState, String tag) {
        setContentView(R.layout.forget_activity);
    }

    @Override
    protected void initViews() {
        accountEt = findViewById(R.id.account_et);
        codeEt = findViewById(R.id.code_et);
        authCodeErrorTv = findViewById(R.id.auth_code_error_tv);
        pswEt = findViewById(R.id.psw_et);
        pswConfirmEt = findViewById(R.id.psw_confirm_et);
        getCodeTv = findViewById(R.id.get_tv);
        getCodeTv.setOnClickListener(this);
        findViewById(R.id.next_tv).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        forgetPresenter = new UserApi();
        forgetPresenter.setProgressTarget(getClass());
        forgetPresenter.setCallback(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_tv:
                if (canGetCode) {
                	String account = accountEt.getText().toString().trim();
                    if (TextUtils.isEmpty(account)) {
                        ToastUtil.show(ForgetActivity.this, R.string.login_hint_acount);
                        return;
                    }
                    if (!ViewUtils.isMobileNumber(account)) {
                    	ToastUtil.show(ForgetActivity.this, R.string.please_input_right_mobile);
                    	return;
                    }
                    // Hides any earlier wrong-code message before a new code is requested.
                    authCodeErrorTv.setVisibility(View.GONE);
                    forgetPresenter.getSmsCode(account, 1);
                    // The lock starts when the request is sent, not when it succeeds, so a failed
                    // request also has to wait out the interval.
                    startCountDown();
                } else {
                    ToastUtil.show(ForgetActivity.this,
                            getString(R.string.try_again_code_interval, String.valueOf(codeRemainingMillis / 1000)));
                }
                break;
            case R.id.next_tv:
                // Checks run in this order and stop at the first failure: phone empty, phone
                // format, password empty, code empty, password length, confirmation match, code
                // match.
                String phone = accountEt.getText().toString().trim();//手机号码
                String code = codeEt.getText().toString().trim();
                String psw = pswEt.getText().toString().trim();
                String pswConfirm = pswConfirmEt.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.show(ForgetActivity.this, R.string.forget_hint_phone);
                    return;
                }
                if (!ViewUtils.isMobileNumber(phone)) {
                	ToastUtil.show(ForgetActivity.this, R.string.please_input_right_mobile);
                	return;
                }
                if (TextUtils.isEmpty(psw)) {
                    ToastUtil.show(ForgetActivity.this, R.string.login_hint_psw);
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.show(ForgetActivity.this, R.string.please_input_smscode);// 请输入验证码
                    return;
                }
                // Length is counted after trimming and must lie in 6 to 20 inclusive: "12345" (5
                // characters) is rejected, "123456" passes.
                if (psw.length() < 6 || psw.length() > 20) {
                    ToastUtil.show(ForgetActivity.this, getString(R.string.pwd_length_limit));
                    return;
                }
                if (!psw.equals(pswConfirm)) {
                    ToastUtil.show(ForgetActivity.this, getString(R.string.forget_right_psw_confirm));
                    return;
                }
                // Checked only when a code was received in this screen; a mismatch shows the
                // inline error instead of a toast, and nothing is sent.
                if (smsCode != null && !code.equals(smsCode)) {
                    authCodeErrorTv.setVisibility(View.VISIBLE);
                    return;
                }
                forgetPresenter.resetPassword(phone, psw, code);
                break;
            default:
                break;
        }
    }

    private void startCountDown() {
        canGetCode = false;
        // A 60000 ms timer ticking every 1000 ms; start() returns the timer itself, which is kept
        // so onDestroy can cancel it.
        countDownTimer = new ForgetCountDownTimer(this, 60000L, 1000L).start();
    }

    @Override
    protected void onDestroy() {
        // Null until the first code request, hence the check.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }



    @Override
    public void onSuccess(Object result, int resultCode, int requestType) {
        // The result type tells the two requests apart: SmsCode answers getSmsCode, and String
        // answers resetPassword.
        if (result instanceof SmsCode) {
            smsCode = ((SmsCode) result).smscode;
            // Outside release builds the received code is shown and typed in, so the form can be
            // completed without reading the SMS.
            if (!AppConfig.isRelease) {
                ToastUtil.show(ForgetActivity.this, smsCode);
                codeEt.setText(smsCode);
            }
        } else if (result instanceof String) {
            ToastUtil.show(ForgetActivity.this, R.string.modify_succ);// 密码修改成功
            finish();
        }
    }

    @Override
    public void onFailure(String msg, int resultCode, int requestType) {
        ToastUtil.show(this, msg);
    }

}
