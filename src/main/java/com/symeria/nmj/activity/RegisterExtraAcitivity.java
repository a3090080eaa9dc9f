/*
 * Completes a new account after registration. The user picks and crops an avatar and types a
 * nickname. On submit the image is uploaded, its returned path and the nickname are written into
 * the User passed under "extra:user", and UserApi sends a profile update. A String result marks
 * that update as done: the user is saved, action 1 is sent and the main screen opens. The upload
 * result is cached, so a repeated submit skips the upload until a new image is cropped.
 */
package com.symeria.nmj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.symeria.nmj.R;
import com.symeria.nmj.api.UploadApi;
import com.symeria.nmj.api.UserApi;
import com.symeria.nmj.app.App;
import com.symeria.nmj.bean.UploadList;
import com.symeria.nmj.bean.User;
import com.symeria.nmj.ui.ImageSelectDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.quanenix.lib.activity.BaseActivity;
import com.quanenix.lib.net.callback.ModelCallback;
import com.quanenix.lib.utils.FileChooser;
import com.quanenix.lib.utils.ToastUtil;
import com.quanenix.lib.widget.ClearEditText;

public class RegisterExtraAcitivity extends BaseActivity implements View.OnClickListener, ModelCallback {
    private ImageView avatarIv;
    private ClearEditText nicknameEt;

    private ImageSelectDialog imagePicker;
    private UploadApi avatarUploader;
    private UserApi userApi;

    /**
     * Holds the last upload reply; cleared when a new image is cropped so the next submit uploads
     * again.
     */
    private UploadList uploadList;

    private DisplayImageOptions displayOptions;
    private User user;

    /**
     * Set only from a finished crop.
     */
    private String imagePath;
    private String nickname;

    @Override
    protected void initActivity(Bundle savedInstanceState, String tag) {
        setContentView(R.layout.register_extra_activity);
    }

    @Override
    protected void initViews() {
        avatarIv = findViewById(R.id.avatar_iv);
        avatarIv.setOnClickListener(this);
        nicknameEt = findViewById(R.id.nickname_et);

        findViewById(R.id.register_tv).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        displayOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.mipmap.login_avatar_ic)
                .showImageOnLoading(R.mipmap.login_avatar_ic).showImageOnFail(R.mipmap.login_avatar_ic)
                .displayer(new RoundedBitmapDisplayer(360)).build();
        // Filled by RegisterAcitivity after a successful register.
        user = getIntent().getParcelableExtra("extra:user");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.avatar_iv:
                if (imagePicker == null) {
                    imagePicker = new ImageSelectDialog();
                }
                imagePicker.show(this);
                break;
            case R.id.register_tv:
                nickname = nicknameEt.getText().toString().trim();
                // 判断必填项
                if (TextUtils.isEmpty(nickname)) {
                    ToastUtil.show(RegisterExtraAcitivity.this, R.string.register_hint_nickname);
                } else if (nickname.length() < 2 || nickname.length() > 6) {
                    ToastUtil.show(RegisterExtraAcitivity.this, R.string.register_right_nickname);
                } else {
                    if (uploadList == null) {
                        if (avatarUploader == null) {
                            avatarUploader = new UploadApi();
                            avatarUploader.setCallback(this);
                        }
                        avatarUploader.uploadAttachment(imagePath);
                    } else {
                        // Reuses the cached upload by replaying it through onSuccess, so only the
                        // profile update is sent again.
                        onSuccess(uploadList, 1, 1);
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 选图后裁剪
            case 2449:
            // Both request codes go to the cropper with a 60 by 60 target.
            case 2450:
                new FileChooser(this).cropImage(requestCode, resultCode, data, 60, 60);
                break;
            // 裁剪完成
            case 2453:
                String cropped = new FileChooser(this).handleResult(requestCode, resultCode, data);
                // A null path stops here and leaves the previous image and upload untouched.
                if (cropped == null) {
                    break;
                }
                imagePath = cropped;
                uploadList = null;
                ImageLoader.getInstance().displayImage("file://" + imagePath, avatarIv, displayOptions);
                break;
        }
    }

    @Override
    public void onSuccess(Object result, int resultCode, int requestType) {
        if (result instanceof UploadList) {
            uploadList = (UploadList) result;
            if (userApi == null) {
                userApi = new UserApi();
                userApi.setCallback(this);
            }
            // Only the first uploaded item is used. The user is saved locally with the new
            // portrait and nickname before the server update is sent.
            user.portrait = uploadList.items.get(0).httppath;
            user.nickname = nickname;
            App.getInstance().saveUser(user);
            userApi.updateProfile(uploadList.items.get(0).httppath, nickname);
        } else if (result instanceof String) {
            App.getInstance().saveUser(user);

            sendAction(1);
            launchActivity(MainActivity.class);
            finish();
        }
    }

    @Override
    public void onFailure(String msg, int resultCode, int requestType) {
        ToastUtil.show(this, msg);
    }
}
