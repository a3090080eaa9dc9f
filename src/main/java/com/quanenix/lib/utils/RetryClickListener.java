/*
 * Click handler that calls startDownload on the update manager it was given.
 */
package com.quanenix.lib.utils;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

  final UpdateManager manager;

  RetryClickListener(UpdateManager updateManager) {
    this.manager = updateManager;
  }

  @Override
  public void onClick(View v) {
    manager.startDownload();
  }
}
