/*
 * Caches the avatar, name and phone views of one successful-invite row, found once when the row is
 * inflated.
 */
package com.symeria.nmj.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class InviteSuccessHolder {
    public ImageView avatarIv;
    public TextView nameTv;
    public TextView phoneTv;

    final InviteSuccessAdapter adapter;

    InviteSuccessHolder(InviteSuccessAdapter adapter) {
        this.adapter = adapter;
    }
}
