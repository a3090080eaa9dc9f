/*
 * Binds Topic items to rows showing a thumbnail, a hot badge, the topic title, a read count and an
 * answer count. The badge depends on StatusUtils.isSuccess of the item's hot field, and the image
 * is loaded with Universal Image Loader. Each row's views are found once and reused from the
 * holder tag.
 */
package com.symeria.nmj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.symeria.nmj.R;
import com.symeria.nmj.bean.Topic;
import com.symeria.nmj.html.StatusUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanenix.lib.adapter.BaseListAdapter;

public class TopicAdapter extends BaseListAdapter<Topic> {
    /**
     * One placeholder covers loading, an empty URI and failure for every row.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.loading_thumbnail_ic)
            .showImageForEmptyUri(R.mipmap.loading_thumbnail_ic)
            .showImageOnFail(R.mipmap.loading_thumbnail_ic)
            .build();

    public TopicAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TopicHolder holder;

        if (convertView == null) {
            holder = new TopicHolder(this);

            convertView = inflater.inflate(R.layout.topic_fragment_item, null);
            holder.hotIv = convertView.findViewById(R.id.hot_iv);
            holder.thumbnailIv = convertView.findViewById(R.id.thumbnail_iv);
            holder.titleTv = convertView.findViewById(R.id.title_tv);
            holder.readTv = convertView.findViewById(R.id.read_tv);
            holder.msgCountTv = convertView.findViewById(R.id.msg_count_tv);

            convertView.setTag(holder);
        } else {
            holder = (TopicHolder) convertView.getTag();
        }

        Topic item = getItem(position);
        ImageLoader.getInstance().displayImage(item.thumbnail, holder.thumbnailIv, displayOptions);
        // Visibility is set either way on each bind, so a recycled row drops a stale badge.
        // INVISIBLE keeps the badge's space, so the row's layout does not shift.
        holder.hotIv.setVisibility(StatusUtils.isSuccess(item.hot) ? View.VISIBLE : View.INVISIBLE);
        holder.titleTv.setText(item.topic);
        // The read and answer counts are passed to setText as text.
        holder.readTv.setText(item.readnum + "");
        holder.msgCountTv.setText(item.answernum + "");

        return convertView;
    }

}
