/*
 * Posts a text answer to a topic, optionally with one picked image. Submitting checks the text,
 * then either sends the answer directly or first uploads the image through UploadApi. Both
 * requests report to this activity's onSuccess and onFailure, which dispatch on the result type:
 * an UploadList triggers the answer request with the uploaded file's path, and a String means the
 * answer was saved, so the activity returns RESULT_OK and closes. The picked image path and the
 * finished upload are kept in fields, so a retry after a failed answer does not upload the same
 * image again.
 */
package com.symeria.nmj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.symeria.nmj.R;
import com.symeria.nmj.api.TowntalkApi;
import com.symeria.nmj.api.UploadApi;
import com.symeria.nmj.bean.Topic;
import com.symeria.nmj.bean.UploadList;
import com.symeria.nmj.ui.ImageSelectDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.quanenix.lib.activity.BaseActivity;
import com.quanenix.lib.net.callback.ModelCallback;
import com.quanenix.lib.utils.FileChooser;
import com.quanenix.lib.utils.ToastUtil;

public class CommentActivity extends BaseActivity implements View.OnClickListener, ModelCallback {

    private TowntalkApi commentPresenter;
    private UploadApi uploadPresenter;
    private Topic topic;
    private TextView titleTv;
    private EditText inputContentEt;
    /**
     * Trimmed text of the last submit, kept because with an image the answer is sent later from
     * onSuccess once the upload completes.
     */
    private String content;
    String imagePath;
    /** 图片选择对话框 **/
    private ImageSelectDialog imagePicker;
    /** 已上传图片 **/
    private UploadList uploadList;
    ImageView thumbnailIv;
    DisplayImageOptions displayOptions;

    @Override
    protected void initActivity(Bundle savedInstanceState, String tag) {
        setContentView(R.layout.comment_activity);
    }

    @Override
    protected void initViews() {
        titleTv = findViewById(R.id.title_tv);
        inputContentEt = findViewById(R.id.input_content_et);
        thumbnailIv = findViewById(R.id.thumbnail_iv);
        thumbnailIv.setOnClickListener(this);
        findViewById(R.id.add_ll).setOnClickListener(this);
        findViewById(R.id.submit_ll).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // Expects to be launched with a Topic parcelable under "extra:topic", whose towntalkid is
        // used by every answer request; titleTv must already have been found in initViews.
        topic = getIntent().getParcelableExtra("extra:topic");
        titleTv.setText(topic.topic);

        displayOptions =
                new DisplayImageOptions.Builder().showImageOnFail(R.mipmap.loading_banner_ic).showImageOnLoading(R.mipmap.loading_banner_ic).showImageForEmptyUri(
                        R.mipmap.loading_banner_ic).build();

        // Created here rather than on first submit because both submit paths and the upload
        // callback call addAnswer on it.
        commentPresenter = new TowntalkApi();
        commentPresenter.setProgressTarget(getClass());
        commentPresenter.setCallback(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_ll:
            case R.id.thumbnail_iv:
                if (imagePicker == null) {
                    imagePicker = new ImageSelectDialog();
                }
                // The dialog is built once and reused for later taps on either the add button or
                // the thumbnail.
                imagePicker.show(this);
                break;
            case R.id.submit_ll:
                /**
                 * 同时上传的操作：
                 * 1.没有图片只上传评论
                 * 2.若有评论和图片，则先上传图片，成功之后再谈评论内容
                 */
                content = inputContentEt.getText().toString().trim();
                // Empty or whitespace-only text stops here, before any upload, so no image is
                // uploaded for an answer that cannot be sent.
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.show(CommentActivity.this, R.string.comment_hint_content);
                    return;
                }
                if (!TextUtils.isEmpty(imagePath)) {
                    if (uploadList == null) {
                        if (uploadPresenter == null) {
                            // Created lazily, only once a submit actually carries an image.
                            uploadPresenter = new UploadApi();
                            uploadPresenter.setCallback(this);
                        }
                        uploadPresenter.uploadAttachment(imagePath);
                    } else {
                        // An upload that already succeeded is replayed through onSuccess, which
                        // sends the answer with its path without uploading again.
                        onSuccess(uploadList, 1, 1);
                    }
                } else {
                    // With no image the answer goes out with a null attachment path.
                    commentPresenter.addAnswer(topic.towntalkid, content, null);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            // 相册或拍照返回的图片
            case 2449:
            case 2450:
                imagePath = new FileChooser(this).handleResult(requestCode, resultCode, data);
                // Dropping the old upload forces the new image to be uploaded on the next submit
                // instead of reusing the previous image's path.
                uploadList = null;

                // 后台处理所选图片
                new CompressImageTask(this).execute();

                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(Object result, int resultCode, int requestType) {
        if (result instanceof UploadList) {
            uploadList = (UploadList) result;
            // Only the first uploaded item's httppath is attached, matching the single image
            // uploaded per submit.
            commentPresenter.addAnswer(topic.towntalkid, content, uploadList.items.get(0).httppath);
        } else if (result instanceof String) {
            ToastUtil.show(CommentActivity.this, R.string.comment_submit_succ);
            // Tells the launching screen that an answer was added.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onFailure(String msg, int resultCode, int requestType) {
        // Failures of both the upload and the answer request land here; the input and picked image
        // are left in place, so the user can submit again.
        ToastUtil.show(CommentActivity.this, msg);
    }

}
