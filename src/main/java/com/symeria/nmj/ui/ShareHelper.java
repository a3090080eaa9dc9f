package com.symeria.nmj.ui;

import android.app.Activity;
import android.content.Intent;

import com.symeria.nmj.R;

/**
 * Shares title, text and link through the platform ACTION_SEND chooser.
 */
public class ShareHelper {
    private final Activity activity;
    private String title;
    private String content;
    private String url;

    public ShareHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * imageUrl is not sent: a plain-text share carries no image.
     */
    public void setShareContent(String title, String content, String imageUrl, String url) {
        // imageUrl is not kept.
        this.title = title;
        this.content = content;
        this.url = url;
    }

    public void showDialog() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // The title is sent both as the subject and as the first line of the text, followed by the
        // content and the link.
        intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + content + "\n" + url);
        // The chooser offers every app that accepts text/plain.
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_title)));
    }
}
