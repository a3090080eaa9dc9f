package com.quanenix.lib.utils;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    /**
     * The Manager.
     */
    final UpdateManager manager;

    /**
     * Instantiates a new Dismiss click listener.
     *
     * @param manager the manager
     */
    DismissClickListener(UpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
        // Closes the shared dialog. It is used for the confirm button of the no-update dialog.
        manager.dialog.dismiss();
    }
}
