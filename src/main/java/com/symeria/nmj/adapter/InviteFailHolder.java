/*
 * Caches a failed-invite row's phone view and retry button, found once for each inflated row.
 */
package com.symeria.nmj.adapter;

import android.widget.TextView;

class InviteFailHolder {
    public TextView phoneTv;
    public TextView inviteTv;

    final InviteFailAdapter adapter;

    InviteFailHolder(InviteFailAdapter adapter) {
        this.adapter = adapter;
    }
}
