/*
 * Invitation screen. It shows how many members the user has invited and the amount available to
 * withdraw, lets the user type a phone number or pick one from contacts, and sends an invitation
 * through UserApi. Every UserApi reply comes back to onSuccess or onFailure here, and onSuccess
 * tells replies apart by type: a User refreshes the display, and a String counts as a sent
 * invitation. The user field feeds the display, the invite count and the bundles passed to the
 * look and withdraw screens.
 */
package com.symeria.nmj.activity;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.PhoneLookup;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.symeria.nmj.R;
import com.symeria.nmj.api.UserApi;
import com.symeria.nmj.bean.User;
import com.quanenix.lib.activity.BaseActivity;
import com.quanenix.lib.net.callback.ModelCallback;
import com.quanenix.lib.utils.ToastUtil;
import com.quanenix.lib.utils.ViewUtils;

/**
 * 用户邀请
 */
public class UserInviteActivity extends BaseActivity implements View.OnClickListener, ModelCallback {
    private EditText phoneEdit;
    private CardView inviteDescCard;
    private TextView inviteDescText;
    private TextView sumText;
    private TextView yuanText;

    /**
     * Last known user, taken from the intent extra or a later UserApi reply; it can be null until
     * one arrives.
     */
    private User user;

    private UserApi presenter;

    @Override
    protected void initActivity(Bundle savedInstanceState, String tag) {
        setContentView(R.layout.user_invite_activity);
    }

    @Override
    protected void initViews() {
        phoneEdit = findViewById(R.id.phone_et);
        inviteDescCard = findViewById(R.id.invite_desc_cv);
        inviteDescText = findViewById(R.id.invite_desc_tv);
        sumText = findViewById(R.id.sum_tv);
        yuanText = findViewById(R.id.yuan_tv);

        findViewById(R.id.contacts_tv).setOnClickListener(this);
        findViewById(R.id.look_tv).setOnClickListener(this);
        findViewById(R.id.withdraw_tv).setOnClickListener(this);

        findViewById(R.id.invite_tv).setOnClickListener(this);

    }

    @Override
    protected void loadData() {
        user = getIntent().getParcelableExtra("extra:user");
        presenter = new UserApi();
        presenter.setProgressTarget(getClass());
        presenter.setCallback(this);

        // Fetches fresh info when no user was passed or the user lacks membermemo, the text shown
        // in the description card.
        if (user == null || TextUtils.isEmpty(user.membermemo)) {
            presenter.getUserInfo();
        }
        // Renders whatever was passed in right away. With a null user, onSuccess's instanceof
        // check fails and nothing changes until the fetch returns.
        onSuccess(user, 1, 1);
    }

    @Override
    protected void onBroadcastIntent(int action, Bundle data) {
        super.onBroadcastIntent(action, data);
        switch (action) {
            // Action 3 is what UserInviteWithdrawActivity and UserVipBuyActivity send with
            // sendAction after a successful withdrawal or payment, so the totals shown here are
            // reloaded.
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
            case R.id.look_tv: // 查看
                Bundle lookBundle = new Bundle();
                // Hands the current user to the next screen; it can still be null if no info has
                // arrived yet.
                lookBundle.putParcelable("extra:user", user);
                launchActivityWithExtras(UserInviteLookActivity.class, lookBundle);
                break;
            case R.id.withdraw_tv: // 提现
                Bundle withdrawBundle = new Bundle();
                withdrawBundle.putParcelable("extra:user", user);
                launchActivityWithExtras(UserInviteWithdrawActivity.class, withdrawBundle);
                break;
            case R.id.contacts_tv:
                // Opens the system contact picker with request code 0; the pick arrives in
                // onActivityResult.
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, 0);
                break;
            case R.id.invite_tv: // 邀请
                // Whitespace is stripped before the checks, so numbers with spaces from the
                // contact picker still pass the mobile-number test.
                String phone = ViewUtils.removeWhitespace(phoneEdit.getText().toString());
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.show(this, R.string.user_please_input_invite_phone);
                    return;
                } else if (!ViewUtils.isMobileNumber(phone)) {
                    ToastUtil.show(this, R.string.please_input_right_mobile);
                    return;
                }
                ViewUtils.hideKeyboard(phoneEdit);
                // The field is cleared before the request is sent, so the typed number is gone
                // even if the invitation then fails.
                phoneEdit.setText("");
                
                presenter.inviteMember(phone);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the contact picker is started for a result here, so the request code is not
        // checked. A cancelled pick does not return RESULT_OK and is ignored.
        if (resultCode == RESULT_OK) { // 选择联系人
            ContentResolver resolver = getContentResolver();
            Uri contactData = data.getData();
            Cursor cursor = managedQuery(contactData, null, null, null, null);
            cursor.moveToFirst();
            String name = cursor.getString(cursor.getColumnIndex(PhoneLookup.DISPLAY_NAME));
            // The contact's _ID links it to its rows in the phone table queried below.
            String contactId = cursor.getString(cursor.getColumnIndex(Contacts._ID));
            // 获取联系人电话号码的URI
            Uri phoneDataUri = CommonDataKinds.Phone.CONTENT_URI;
            // 根据联系人的ID获取此人的电话号码
            Cursor phones = resolver.query(phoneDataUri, null, Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
            // 遍历所有的电话号码
            final String[] contactPhones = new String[phones.getCount()];
            // One array slot per phone row. The cursor starts before the first row, so moveToNext
            // visits rows 0 to count-1 in order.
            for (int i = 0; i < phones.getCount(); i++) {
                phones.moveToNext();
                contactPhones[i] = phones.getString(phones.getColumnIndex(CommonDataKinds.Phone.NUMBER));
            }
            phones.close();
            // Several numbers go to a pick list, and exactly one number is filled in directly. A
            // contact with no number changes nothing.
            if (contactPhones.length > 1) {
                new AlertDialog.Builder(this).setItems(contactPhones, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        fillPhone(contactPhones[which].replace(" ", ""));
                    }
                }).show();
            } else if (contactPhones.length == 1) {
                // Any spaces left in this number are removed by removeWhitespace when the
                // invitation is sent.
                fillPhone(contactPhones[0]);
            }
        }
    }

    /**
     * Puts the chosen number in the field and moves the caret to the end of the text.
     */
    private void fillPhone(String phone) {
        phoneEdit.setText(phone);
        ViewUtils.moveCursorToEnd(phoneEdit);
    }

    @Override
    public void onSuccess(Object result, int resultCode, int requestType) {
        if (result instanceof User) {
            user = (User) result;
            sumText.setText(getString(R.string.user_invite_sum_vip, user.requestnum));
            yuanText.setText(getString(R.string.user_invite_able_withdraw, user.money));

            // The description card appears only when membermemo is non-null; a later null does not
            // hide it again.
            if (user.membermemo != null) {
                inviteDescCard.setVisibility(View.VISIBLE);
                inviteDescText.setText(user.membermemo);
            }
        } else if (result instanceof String) {
            // A String reply is counted as a sent invitation. The count is raised by one locally
            // rather than refetched. With no user loaded, only the toast appears.
            if (user != null) {
                user.requestnum += 1;
                sumText.setText(getString(R.string.user_invite_sum_vip, user.requestnum));
            }
            
            ToastUtil.show(this, R.string.user_invite_succ);
        }
    }

    @Override
    public void onFailure(String msg, int resultCode, int requestType) {
        ToastUtil.show(this, msg);
    }
}
