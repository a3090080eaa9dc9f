package com.symeria.nmj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.symeria.nmj.R;
import com.symeria.nmj.bean.Invite;
import com.quanenix.a.a.a.b.d_2;
import com.quanenix.a.a.a.b.e_2;
import com.quanenix.a.a.a.b.f_2;
import com.quanenix.lib.a.a_2;

/**
 * Lists accepted invites with avatar, nickname and phone number, using the same row-recycling
 * pattern as the other adapters.
 */
public class InviteSuccessAdapter extends a_2<Invite> {
    private d_2 displayOptions = new e_2().a(R.mipmap.loading_avatar_ic)
            .b(R.mipmap.loading_avatar_ic)
            .c(R.mipmap.loading_avatar_ic)
            .a();

    public InviteSuccessAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InviteSuccessHolder holder;

        // Rows are inflated only when none is recycled, and the looked-up views are kept in the
        // tag for later calls.
        if (convertView == null) {
            holder = new InviteSuccessHolder(this);

            convertView = d.inflate(R.layout.user_invite_look_succ_item, null);
            holder.avatarIv = (ImageView) convertView.findViewById(R.id.avatar_iv);
            holder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
            holder.phoneTv = (TextView) convertView.findViewById(R.id.phone_tv);

            convertView.setTag(holder);
        } else {
            holder = (InviteSuccessHolder) convertView.getTag();
        }

        Invite item = getItem(position);
        // The avatar is set on every bind so a reused row never keeps another user's picture.
        f_2.a().a(item.portrait, holder.avatarIv, displayOptions);
        holder.nameTv.setText(item.nickname);
        // The phone shown is the requesting mobile stored on the invite.
        holder.phoneTv.setText(item.requestmobile);

        return convertView;
    }

}
