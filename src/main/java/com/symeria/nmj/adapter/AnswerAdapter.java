package com.symeria.nmj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.symeria.nmj.R;
import com.symeria.nmj.bean.Answer;
import com.quanenix.a.a.a.b.c.b_2;
import com.quanenix.a.a.a.b.d_2;
import com.quanenix.a.a.a.b.e_2;
import com.quanenix.a.a.a.b.f_2;
import com.quanenix.lib.a.a_2;

/**
 * Lists answers with a circular avatar, author name, content and support count.
 */
public class AnswerAdapter extends a_2<Answer> {

    /**
     * Unlike the other adapters, these options add a display step built with 360.
     */
    private d_2 displayOptions = new e_2().a(R.mipmap.loading_avatar_ic)
            .b(R.mipmap.loading_avatar_ic)
            .c(R.mipmap.loading_avatar_ic)
            .a(new b_2(360))
            .a();

    public AnswerAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AnswerHolder holder;

        // Rows are inflated only when none is recycled, and the holder is stored in the tag for
        // reuse.
        if (convertView == null) {
            holder = new AnswerHolder(this);

            convertView = d.inflate(R.layout.topic_detail_item, null);
            holder.avatarIv = (ImageView) convertView.findViewById(R.id.avatar_iv);
            holder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
            holder.introTv = (TextView) convertView.findViewById(R.id.intro_tv);
            holder.supportTv = (TextView) convertView.findViewById(R.id.support_tv);

            convertView.setTag(holder);
        } else {
            holder = (AnswerHolder) convertView.getTag();
        }

        Answer item = getItem(position);

        // The avatar is reloaded on every bind so reused rows do not show another author.
        f_2.a().a(item.portrait, holder.avatarIv, displayOptions);
        holder.nameTv.setText(item.nickname);
        holder.introTv.setText(item.content);
        // The support count is converted to a string so setText does not read it as a resource id.
        holder.supportTv.setText((item.goodnum + ""));

        return convertView;
    }

}
