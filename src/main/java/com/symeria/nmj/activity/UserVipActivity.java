/*
 * Membership details screen. It shows membertime or a not-opened label, an intro card, and a
 * button that opens UserVipBuyActivity. Each User it renders, whether from the intent or from
 * UserApi, is saved as the app's current user with the token fields of the user already stored. A
 * purchase reported back as RESULT_OK is passed on as this activity's own result.
 */
package com.symeria.nmj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.symeria.nmj.R;
import com.symeria.nmj.api.UserApi;
import com.symeria.nmj.app.App;
import com.symeria.nmj.bean.User;
import com.quanenix.lib.activity.BaseActivity;
import com.quanenix.lib.net.callback.ModelCallback;
import com.quanenix.lib.utils.ToastUtil;

/**
 * Vip详细
 */
public class UserVipActivity extends BaseActivity implements View.OnClickListener, ModelCallback {
    private TextView timeText;
    private CardView introCard;
    private TextView introText;

    private User user;

    private UserApi presenter;

    @Override
    protected void initActivity(Bundle savedInstanceState, String tag) {
        setContentView(R.layout.user_vip_activity);
    }

    @Override
    protected void initViews() {
        timeText = findViewById(R.id.time_tv);
        introCard = findViewById(R.id.intro_cv);
        introText = findViewById(R.id.intro_tv);

        findViewById(R.id.buy_tv).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        user = getIntent().getParcelableExtra("extra:user");
        presenter = new UserApi();
        presenter.setProgressTarget(getClass());
        presenter.setCallback(this);

        // Fetches when no user was passed or its memo is empty. Otherwise the passed user is
        // rendered and saved at once, unless it is null.
        if (user == null || TextUtils.isEmpty(user.memo)) {
            presenter.getUserInfo();
        }
        onSuccess(user, 1, 1);
    }

    @Override
    protected void onBroadcastIntent(int action, Bundle data) {
        switch (action) {
            // Action 3, sent by UserVipBuyActivity after payment and by UserInviteWithdrawActivity
            // after a withdrawal, triggers a reload.
            case 3:
                presenter.getUserInfo();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buy_tv: // 购买会员
                Bundle buyBundle = new Bundle();
                buyBundle.putParcelable("extra:user", user);
                launchActivityForResult(UserVipBuyActivity.class, buyBundle, 1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the buy screen's RESULT_OK on to this activity's caller, for example
        // SchoolCoursesActivity through SchoolVipDialogListener's request code 1. The caller
        // receives it once this activity finishes.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
        }
    }

    @Override
    public void onSuccess(Object result, int resultCode, int requestType) {
        if (result instanceof User) {
            user = (User) result;
            timeText.setText(TextUtils.isEmpty(user.membertime) ? getString(R.string.user_vip_un_opened) : user.membertime);

            if (user.memo != null) {
                introCard.setVisibility(View.VISIBLE);
                introText.setText(user.memo);
            }
            User oldUser = App.getInstance().getCurrentUser();
            // The tokens come from the user App already holds, so the saved record keeps the
            // current tokenCode and tokenInfo whatever the new object carried.
            user.tokenCode = oldUser.tokenCode;
            user.tokenInfo = oldUser.tokenInfo;
            App.getInstance().saveUser(user);
        }
    }

    @Override
    public void onFailure(String msg, int resultCode, int requestType) {
        ToastUtil.show(this, msg);
    }
}
