/*
 * Binds Course items for a course list whose rows show a banner-style image, a title, a read
 * count, the author's nickname, the creation time and a summary. The image comes from the item's
 * image field through Universal Image Loader. Each row's six views are looked up once and reused
 * from the holder tag.
 */
package com.symeria.nmj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.symeria.nmj.R;
import com.symeria.nmj.bean.Course;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanenix.lib.adapter.BaseListAdapter;

public class SchoolCoursesAdapter extends BaseListAdapter<Course> {
    /**
     * Final and shared by all rows. The banner placeholder shows while loading, for an empty URI
     * and when loading fails.
     */
    private final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.loading_banner_ic)
            .showImageForEmptyUri(R.mipmap.loading_banner_ic)
            .showImageOnFail(R.mipmap.loading_banner_ic)
            .build();

    public SchoolCoursesAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SchoolCoursesHolder holder;

        if (convertView == null) {
            holder = new SchoolCoursesHolder(this);

            convertView = inflater.inflate(R.layout.school_courses_item, null);
            holder.thumbnailIv = convertView.findViewById(R.id.thumbnail_iv);
            holder.titleTv = convertView.findViewById(R.id.title_tv);
            holder.readTv = convertView.findViewById(R.id.read_tv);
            // The nickname view is the layout's name_tv.
            holder.nicknameTv = convertView.findViewById(R.id.name_tv);
            holder.timeTv = convertView.findViewById(R.id.time_tv);
            holder.introTv = convertView.findViewById(R.id.intro_tv);

            convertView.setTag(holder);
        } else {
            holder = (SchoolCoursesHolder) convertView.getTag();
        }

        Course item = getItem(position);
        ImageLoader.getInstance().displayImage(item.image, holder.thumbnailIv, displayOptions);
        holder.titleTv.setText(item.topic);
        // Prefixing an empty string sets the count as text, not as a resource id.
        holder.readTv.setText(""+item.readnum);
        holder.nicknameTv.setText(item.nickname);
        holder.timeTv.setText(item.createtime);
        holder.introTv.setText(item.summary);

        return convertView;
    }

}
