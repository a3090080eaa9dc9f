/*
 * Edits the current user's profile and avatar. The cached user from App is shown at once, and
 * getUserInfo() fetches a fresh copy; a User reply keeps the local token fields, is saved to App
 * and refills the form. Tapping the avatar opens ImageSelectDialog: results 2449 and 2450 are sent
 * to a 60×60 crop, 2453 returns the cropped file, which is shown and uploaded, and the UploadList
 * reply sets the portrait and sends updatePortrait(). The save button checks the nickname, then
 * sends updateAccountInfo(); any String success reply saves the user and sends action 1.
 */
package com.symeria.nmj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.symeria.nmj.R;
import com.symeria.nmj.api.UploadApi;
import com.symeria.nmj.api.UserApi;
import com.symeria.nmj.app.App;
import com.symeria.nmj.bean.UploadList;
import com.symeria.nmj.bean.User;
import com.symeria.nmj.ui.ImageSelectDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanenix.lib.activity.BaseActivity;
import com.quanenix.lib.net.callback.ModelCallback;
import com.quanenix.lib.utils.FileChooser;
import com.quanenix.lib.utils.ToastUtil;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener, ModelCallback {

    private UserApi userPresenter;
	private User user;
	
	private UploadApi uploadPresenter;
	private UploadList uploadList;
	private ImageSelectDialog imagePicker;

	private ImageView avatarView;
	private EditText nicknameView;
	private EditText shopNameView;
	private EditText shopLinkView;
	private EditText nameView;
	private EditText phoneView;
	private EditText addressView;

	private DisplayImageOptions displayOptions;
	
	@Override
	protected void initActivity(Bundle savedInstanceState, String tag) {
		setContentView(R.layout.user_info_activity);
	}

	@Override
	protected void initViews() {
		avatarView = findViewById(R.id.avatar_iv);
		avatarView.setOnClickListener(this);
		nicknameView = findViewById(R.id.nickname_et);
		shopNameView = findViewById(R.id.shop_name_et);
		shopLinkView = findViewById(R.id.shop_link_et);
		nameView = findViewById(R.id.name_et);
		phoneView = findViewById(R.id.phone_et);
		addressView = findViewById(R.id.address_et);
		findViewById(R.id.yes_btn).setOnClickListener(this);
	}

	@Override
	protected void loadData() {
		// App must hold a current user here, since fillUserInfo() and the save button read it.
		user = App.getInstance().getCurrentUser();
				  
		displayOptions = new DisplayImageOptions.Builder()
		.showImageOnFail(R.mipmap.loading_avatar_ic)
		.showImageOnLoading(R.mipmap.loading_avatar_ic)
		.showImageForEmptyUri(R.mipmap.loading_avatar_ic)
		.displayer(new RoundedBitmapDisplayer(360))
		.build();			
		
		userPresenter = new UserApi();
		userPresenter.setProgressTarget(getClass());
		userPresenter.setCallback(this);
		userPresenter.getUserInfo();
		// The form shows the cached user at once; it is filled again when the getUserInfo() reply
		// arrives.
		fillUserInfo();
	}

	private void fillUserInfo() {
		ImageLoader.getInstance().displayImage(user.portrait, avatarView, displayOptions);
		// Null or empty fields are shown as empty text.
		nicknameView.setText(TextUtils.isEmpty(user.nickname) ? "" : user.nickname);
		shopNameView.setText(TextUtils.isEmpty(user.shop) ? "" : user.shop);
		shopLinkView.setText(TextUtils.isEmpty(user.shopurl) ? "" : user.shopurl);
		nameView.setText(TextUtils.isEmpty(user.name) ? "" : user.name);
		phoneView.setText(TextUtils.isEmpty(user.mobile) ? "" : user.mobile);
		addressView.setText(TextUtils.isEmpty(user.address) ? "" : user.address);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.avatar_iv:
			// The dialog is created on the first tap and reused after that.
			if (imagePicker == null) {
				imagePicker = new ImageSelectDialog();
			}
			imagePicker.show(this);
			break;
		case R.id.yes_btn:
			String nickname = nicknameView.getText().toString().trim();
			String shop = shopNameView.getText().toString().trim();
			String shopurl = shopLinkView.getText().toString().trim();
			String name = nameView.getText().toString().trim();
			String mobile = phoneView.getText().toString().trim();
			String address = addressView.getText().toString().trim();
			
			// The nickname is checked after trimming: empty shows the hint, and a length outside 2
			// to 6 inclusive is rejected, e.g. "ab" passes and a 7-character name fails. The other
			// fields may be left empty.
			if (TextUtils.isEmpty(nickname)) {
				ToastUtil.show(this, R.string.register_hint_nickname);
				return;
			}else if (nickname.length() < 2 
					|| nickname.length() > 6) {
				ToastUtil.show(this, R.string.register_right_nickname);
				return;
			}
			
			// The values are written into user before the request, so they stay on it even if the
			// update fails.
			user.nickname = nickname;
			user.shop = shop;
			user.shopurl = shopurl;
			user.name = name;
			user.mobile = mobile;
			user.address = address;
			userPresenter.updateAccountInfo(user);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 2449:
		case 2450:
			// A new chooser, since a screen recreated while the picker was in front has no
			// imagePicker; the chosen path is kept in FileChooser's static field.
			new FileChooser(this)
			.cropImage(requestCode, resultCode, data,
					60, 60);
			break;
		case 2453:
			String imagePath = new FileChooser(this)
			.handleResult(requestCode, resultCode, data);
			// A null path means no image came back, so nothing is shown or uploaded.
			if (imagePath == null) {
				break;
			}
			uploadList = null;
			ImageLoader.getInstance()
			.displayImage("file://" + imagePath, avatarView, displayOptions);
			
			// The upload API is created once, without the progress target that userPresenter gets.
			if (uploadPresenter == null) {
				uploadPresenter = new UploadApi();
				uploadPresenter.setCallback(this);
			}
			uploadPresenter.uploadAttachment(imagePath);
			break;
		}
	}

	@Override
	public void onSuccess(Object result, int resultCode, int requestType) {
		if (result instanceof User) {
			User account = (User) result;
			// The token fields are copied from the old user onto the server copy before it
			// replaces user and is saved.
			account.tokenCode = user.tokenCode;
			account.tokenInfo = user.tokenInfo;
			user = account;

			App.getInstance().saveUser(user);
			fillUserInfo();
		} else if (result instanceof UploadList) {
			uploadList = (UploadList) result;
			// Only the first uploaded item's httppath is used, so the reply must hold at least one
			// item.
			user.portrait = uploadList.items.get(0).httppath;
			userPresenter.updatePortrait(user.portrait);
		}else if (result instanceof String) {
			// Both updateAccountInfo() and updatePortrait() end here; user already holds the new
			// values, so saving keeps them in App.
			App.getInstance().saveUser(user);
			sendAction(1);
			ToastUtil.show(this, R.string.modify_succ);
		}
	}

	@Override
	public void onFailure(String msg, int resultCode, int requestType) {
		ToastUtil.show(this, msg);
	}
}
