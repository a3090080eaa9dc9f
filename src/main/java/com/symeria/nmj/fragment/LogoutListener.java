/*
 * Positive-button handler for UserFragment's logout confirmation dialog.
 */
package com.symeria.nmj.fragment;

import android.content.DialogInterface;

import com.symeria.nmj.app.App;

class LogoutListener implements DialogInterface.OnClickListener
{
    final UserFragment fragment;

    LogoutListener(UserFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The session is cleared before action 1 is sent, so UserFragment's handler for that
        // action finds the user logged out.
        App.getInstance().clearSession();
        fragment.sendAction(1);
    }
}
