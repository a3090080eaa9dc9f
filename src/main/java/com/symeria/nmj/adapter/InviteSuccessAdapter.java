/*
 * Binds successful invites to rows showing the invitee's avatar from Universal Image Loader, a
 * nickname and the invited phone number. Rows are inflated once and reused through the holder in
 * the view tag.
 */
package com.symeria.nmj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.symeria.nmj.R;
import com.symeria.nmj.bean.Invite;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanenix.lib.adapter.BaseListAdapter;

public class InviteSuccessAdapter extends BaseListAdapter<Invite> {
    /**
     * Shared by all rows. The avatar placeholder covers loading, an empty URI and failure, and
     * unlike in AnswerAdapter no rounding displayer is set.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.loading_avatar_ic)
            .showImageForEmptyUri(R.mipmap.loading_avatar_ic)
            .showImageOnFail(R.mipmap.loading_avatar_ic)
            .build();

    public InviteSuccessAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InviteSuccessHolder holder;

        // With no recycled view, the layout is inflated, its three views are looked up once and
        // they are kept in the tag.
        if (convertView == null) {
            holder = new InviteSuccessHolder(this);

            convertView = inflater.inflate(R.layout.user_invite_look_succ_item, null);
            holder.avatarIv = convertView.findViewById(R.id.avatar_iv);
            holder.nameTv = convertView.findViewById(R.id.name_tv);
            holder.phoneTv = convertView.findViewById(R.id.phone_tv);

            convertView.setTag(holder);
        } else {
            holder = (InviteSuccessHolder) convertView.getTag();
        }

        Invite item = getItem(position);
        ImageLoader.getInstance().displayImage(item.portrait, holder.avatarIv, displayOptions);
        holder.nameTv.setText(item.nickname);
        holder.phoneTv.setText(item.requestmobile);

        return convertView;
    }

}
