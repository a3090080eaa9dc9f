/*
 * Membership purchase screen. It offers a grid of Buy options from the user's buylist, one
 * selected option and a radio choice of payment method. Tapping buy asks UserApi for PayInfo. When
 * that arrives, onSuccess hands it to AliPayer or WxPayer according to payType, and the payer
 * reports back through onPaySuccess or onPayFailure. On success the screen broadcasts action 3,
 * returns RESULT_OK to UserVipActivity and calls finishAfter with 1000 ms.
 */
package com.symeria.nmj.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RadioButton;

import com.symeria.nmj.R;
import com.symeria.nmj.adapter.BuyAdapter;
import com.symeria.nmj.api.UserApi;
import com.symeria.nmj.bean.Buy;
import com.symeria.nmj.bean.PayInfo;
import com.symeria.nmj.bean.User;
import com.symeria.nmj.pay.AliPayer;
import com.symeria.nmj.pay.PayResultCallback;
import com.symeria.nmj.pay.WxPayer;
import com.quanenix.lib.activity.BaseActivity;
import com.quanenix.lib.net.callback.ModelCallback;
import com.quanenix.lib.utils.CollectionUtils;
import com.quanenix.lib.utils.ToastUtil;

/**
 * VIP购买
 */
public class UserVipBuyActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PayResultCallback, ModelCallback {
    private GridView payGrid;
    private RadioButton alipayRadio;

    private BuyAdapter payAdapter;
    private User user;

    private int payType = 0; // 0：支付宝，1：微信
    private PayInfo payInfo;

    private UserApi presenter;

    @Override
    protected void initActivity(Bundle savedInstanceState, String tag) {
        setContentView(R.layout.user_vip_buy_activity);
    }

    @Override
    protected void initViews() {
        payGrid = findViewById(R.id.pay_gv);
        payAdapter = new BuyAdapter(this);
        payGrid.setAdapter(payAdapter);
        payGrid.setOnItemClickListener(this);

        alipayRadio = findViewById(R.id.alipay_rb);

        findViewById(R.id.buy_tv).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        user = getIntent().getParcelableExtra("extra:user");
        presenter = new UserApi();
        presenter.setProgressTarget(getClass());
        presenter.setCallback(this);

        // Fetches user info when no user was passed or the user has no buy options. Otherwise the
        // passed list is shown at once.
        if (user == null || CollectionUtils.isEmpty(user.buylist)) {
            presenter.getUserInfo();
        }
        onSuccess(user, 1, 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buy_tv: // 开通会员
                // The option bought is the item at the adapter's selected position, which
                // onItemClick moves.
                Buy buy = payAdapter.getItem(payAdapter.getSelectedPosition());
                // payType is stored at tap time because onSuccess reads it later to choose the
                // payer for the returned PayInfo.
                payType = alipayRadio.isChecked() ? 0 : 1;
                presenter.buyMember(buy.buyid, payType);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        payAdapter.setSelectedPosition(position);
    }

    @Override
    public void onSuccess(Object result, int resultCode, int requestType) {
        if (result instanceof User) {
            // The result is held in a local, so the user field keeps the intent value. An empty
            // buylist leaves the grid unchanged.
            User user = (User) result;
            if (!CollectionUtils.isEmpty(user.buylist)) {
                payAdapter.replaceItems(user.buylist);
            }
        } else if (result instanceof PayInfo) {
            payInfo = (PayInfo) result;
            // payType still holds the value from the last buy tap: 0 uses AliPayer, 1 uses
            // WxPayer, and any other value starts no payment.
            switch (payType) {
                case 0: // 支付宝
                    AliPayer aliPayer = new AliPayer(this);
                    aliPayer.setPayCallback(this);
                    // Each payer gets the server's payid and notify URL before pay is called with
                    // name, memo and money.
                    aliPayer.setPayId(payInfo.payid);
                    aliPayer.setNotifyUrl(payInfo.backurl);
                    aliPayer.pay(payInfo.name, payInfo.memo, payInfo.money);
                    break;
                case 1: // 微信
                    WxPayer wxPayer = new WxPayer(this);
                    wxPayer.setPayCallback(this);
                    wxPayer.setPayId(payInfo.payid);
                    wxPayer.setNotifyUrl(payInfo.backurl);
                    wxPayer.pay(payInfo.name, payInfo.memo, payInfo.money);
                    break;
            }
        }
    }

    @Override
    public void onFailure(String msg, int resultCode, int requestType) {
        ToastUtil.show(this, msg);
    }

    @Override
    public void onPaySuccess() {
        // Action 3 makes UserVipActivity and UserInviteActivity reload user info.
        sendAction(3);

        ToastUtil.show(this, R.string.pay_succ);
        // RESULT_OK lets UserVipActivity relay the purchase to its own caller.
        setResult(RESULT_OK);

        finishAfter(1000L);
    }

    @Override
    public void onPayFailure(String errorMessage) {
        ToastUtil.show(this, errorMessage);
    }
}
