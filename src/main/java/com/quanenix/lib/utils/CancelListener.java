/*
 * Routes a dialog cancel to a long click on the update manager's cancel button, which it triggers
 * from code.
 */
package com.quanenix.lib.utils;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {

  final UpdateManager manager;

  CancelListener(UpdateManager updateManager) {
    this.manager = updateManager;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    manager.cancelButton.performLongClick();
  }
}
