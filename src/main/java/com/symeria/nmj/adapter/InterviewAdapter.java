/*
 * Binds Interview items to rows showing a thumbnail loaded with Universal Image Loader, a topic
 * title and, on the second line, the start time. A row's views are looked up once when it is
 * inflated and reused from the holder tag.
 */
package com.symeria.nmj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.symeria.nmj.R;
import com.symeria.nmj.bean.Interview;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanenix.lib.adapter.BaseListAdapter;

public class InterviewAdapter extends BaseListAdapter<Interview> {
    /**
     * One options object serves all rows. The thumbnail placeholder covers loading, an empty URI
     * and a failed load.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.loading_thumbnail_ic)
            .showImageForEmptyUri(R.mipmap.loading_thumbnail_ic)
            .showImageOnFail(R.mipmap.loading_thumbnail_ic)
            .build();

    public InterviewAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InterviewHolder holder;

        // When there is no recycled view, the layout is inflated and its three views are found,
        // and the holder is stored as the tag for reuse.
        if (convertView == null) {
            holder = new InterviewHolder(this);

            convertView = inflater.inflate(R.layout.interview_fragment_item, null);
            holder.thumbnailIv = convertView.findViewById(R.id.thumbnail_iv);
            holder.titleTv = convertView.findViewById(R.id.title_tv);
            holder.introTv = convertView.findViewById(R.id.intro_tv);

            convertView.setTag(holder);
        } else {
            holder = (InterviewHolder) convertView.getTag();
        }

        Interview item = getItem(position);
        ImageLoader.getInstance().displayImage(item.thumbnail,  holder.thumbnailIv, displayOptions);
        holder.titleTv.setText(item.topic);
        // The intro view carries the start time, not a summary.
        holder.introTv.setText(item.starttime);

        return convertView;
    }

}
