/*
 * Binds Answer items to list rows, each showing a round avatar loaded by Universal Image Loader, a
 * nickname, the answer text and a support count. A row's views are found once when it is inflated,
 * kept in an AnswerHolder set as the view's tag, and reused when the list hands back a recycled
 * row.
 */
package com.symeria.nmj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.symeria.nmj.R;
import com.symeria.nmj.bean.Answer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanenix.lib.adapter.BaseListAdapter;

public class AnswerAdapter extends BaseListAdapter<Answer> {

    /**
     * One options object is shared by all rows. The same placeholder shows while loading, for an
     * empty URI and when loading fails, and the 360-pixel corner radius rounds the avatar.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.loading_avatar_ic)
            .showImageForEmptyUri(R.mipmap.loading_avatar_ic)
            .showImageOnFail(R.mipmap.loading_avatar_ic)
            .displayer(new RoundedBitmapDisplayer(360))
            .build();

    public AnswerAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AnswerHolder holder;

        if (convertView == null) {
            holder = new AnswerHolder(this);

            convertView = inflater.inflate(R.layout.topic_detail_item, null);
            holder.avatarIv = convertView.findViewById(R.id.avatar_iv);
            holder.nameTv = convertView.findViewById(R.id.name_tv);
            holder.introTv = convertView.findViewById(R.id.intro_tv);
            holder.supportTv = convertView.findViewById(R.id.support_tv);

            convertView.setTag(holder);
        } else {
            holder = (AnswerHolder) convertView.getTag();
        }

        Answer item = getItem(position);

        ImageLoader.getInstance().displayImage(item.portrait, holder.avatarIv, displayOptions);
        holder.nameTv.setText(item.nickname);
        holder.introTv.setText(item.content);
        // Appending an empty string turns the count into text, so setText does not take a numeric
        // value as a resource id.
        holder.supportTv.setText((item.goodnum + ""));

        return convertView;
    }

}
