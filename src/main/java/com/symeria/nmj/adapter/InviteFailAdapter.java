/*
 * Lists failed invites by phone number, each with a button that either offers a retry or shows the
 * retry as already sent, depending on StatusUtils.isSuccess of the item's againrequest. Taps go
 * through an InviteRetryClickListener, which calls the InviteRetryCallback and refreshes the list.
 */
package com.symeria.nmj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.symeria.nmj.R;
import com.symeria.nmj.bean.Invite;
import com.symeria.nmj.html.StatusUtils;
import com.quanenix.lib.adapter.BaseListAdapter;

public class InviteFailAdapter extends BaseListAdapter<Invite> {

    /**
     * When this is null, a tap only updates the row.
     */
    InviteRetryCallback retryListener;

    public InviteFailAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InviteFailHolder holder;

        if (convertView == null) {
            holder = new InviteFailHolder(this);

            convertView = inflater.inflate(R.layout.user_invite_look_fail_item, null);
            holder.phoneTv = convertView.findViewById(R.id.phone_tv);
            holder.inviteTv = convertView.findViewById(R.id.invite_tv);

            convertView.setTag(holder);
        } else {
            holder = (InviteFailHolder) convertView.getTag();
        }

        Invite item = getItem(position);
        holder.phoneTv.setText(item.requestmobile);
        // Both branches set the text and the enabled state, so a recycled row never shows the
        // previous item's button state.
        if (!StatusUtils.isSuccess(item.againrequest)) {
            holder.inviteTv.setText(context.getString(R.string.user_invite_look_retry));
            holder.inviteTv.setEnabled(true);
        } else {
            holder.inviteTv.setText(context.getString(R.string.user_invite_look_sended));
            holder.inviteTv.setEnabled(false);
        }
        // A new listener is made on each bind, because a recycled row may now stand for a
        // different position.
        holder.inviteTv.setOnClickListener(new InviteRetryClickListener(this, position));

        return convertView;
    }

    public void setRetryListener(InviteRetryCallback retryListener) {
        this.retryListener = retryListener;
    }
}
