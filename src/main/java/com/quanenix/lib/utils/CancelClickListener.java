package com.quanenix.lib.utils;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    /**
     * The Manager.
     */
    final UpdateManager manager;

    /**
     * Instantiates a new Cancel click listener.
     *
     * @param manager the manager
     */
    CancelClickListener(UpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
        // Only dismisses the dialog. The download and the ignored version are left unchanged.
        manager.dialog.dismiss();
    }
}
