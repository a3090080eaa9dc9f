/*
 * On confirm, closes the manager's dialog, drops any tracked download, and for a forced update
 * sends the finish broadcast through ActivityHelper.
 */
package com.quanenix.lib.utils;

import android.view.View;

import com.quanenix.lib.activity.ActivityHelper;

class ConfirmClickListener implements View.OnClickListener {

  final UpdateManager manager;

  ConfirmClickListener(UpdateManager updateManager) {
    this.manager = updateManager;
  }

  @Override
  public void onClick(View v) {
    manager.getDialog().dismiss();
    // A download id of zero means no download is tracked, so nothing is removed.
    if (manager.downloadId != 0L)
      manager.downloadManager.remove(manager.downloadId);
    if (manager.isForceUpdate())
      ActivityHelper.sendFinishBroadcast(manager.context);
  }
}
