package com.quanenix.lib.utils;

import android.view.View;

import com.quanenix.lib.R;

class BackgroundClickListener implements View.OnClickListener {
    /**
     * The Manager.
     */
    final UpdateManager manager;

    /**
     * Instantiates a new Background click listener.
     *
     * @param manager the manager
     */
    BackgroundClickListener(UpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
        // Only hides the dialog and the download keeps going. checkDownloadStatus stops updating
        // the bar while the dialog is hidden, but the callback still gets progress.
        ToastUtil.show(manager.context, R.string.background_wait);
        manager.dialog.dismiss();
    }
}
