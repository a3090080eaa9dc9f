/*
 * Binds sub-course items inside a course row: a thumbnail loaded with Universal Image Loader, a
 * title, a summary and a read count. Views are looked up once for each inflated row and reused
 * from the holder kept in the tag.
 */
package com.symeria.nmj.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.symeria.nmj.R;
import com.symeria.nmj.bean.Course;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanenix.lib.adapter.BaseListAdapter;

public class CourseChildAdapter extends BaseListAdapter<Course> {
    /**
     * Shared by all rows. The thumbnail placeholder stands in while loading, for an empty URI and
     * when loading fails.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.loading_thumbnail_ic)
            .showImageForEmptyUri(R.mipmap.loading_thumbnail_ic)
            .showImageOnFail(R.mipmap.loading_thumbnail_ic)
            .build();

    public CourseChildAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CourseChildHolder holder;

        if (convertView == null) {
            holder = new CourseChildHolder(this);

            convertView = inflater.inflate(R.layout.school_fragment_child_item, null);
            holder.thumbnailIv = convertView.findViewById(R.id.thumbnail_iv);
            holder.titleTv = convertView.findViewById(R.id.title_tv);
            holder.introTv = convertView.findViewById(R.id.intro_tv);
            holder.readTv = convertView.findViewById(R.id.read_tv);

            convertView.setTag(holder);
        } else {
            holder = (CourseChildHolder) convertView.getTag();
        }

        Course item = getItem(position);
        ImageLoader.getInstance().displayImage(item.thumbnail, holder.thumbnailIv, displayOptions);
        holder.titleTv.setText(item.topic);
        // A null or empty summary is set as an empty string, so a recycled row never keeps the
        // previous item's text.
        holder.introTv.setText(TextUtils.isEmpty(item.summary) ? "" : item.summary);
        // Adding an empty string passes the count as text rather than as a resource id.
        holder.readTv.setText(item.readnum+"");

        return convertView;
    }

}
