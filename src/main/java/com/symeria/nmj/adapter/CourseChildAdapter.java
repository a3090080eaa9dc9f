package com.symeria.nmj.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.symeria.nmj.R;
import com.symeria.nmj.bean.Course;
import com.quanenix.a.a.a.b.d_2;
import com.quanenix.a.a.a.b.e_2;
import com.quanenix.a.a.a.b.f_2;
import com.quanenix.lib.a.a_2;

/**
 * Binds one sub-course inside a course row's nested list.
 */
public class CourseChildAdapter extends a_2<Course> {
    private d_2 displayOptions = new e_2().a(R.mipmap.loading_thumbnail_ic)
            .b(R.mipmap.loading_thumbnail_ic)
            .c(R.mipmap.loading_thumbnail_ic)
            .a();

    public CourseChildAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CourseChildHolder holder;

        // New rows are inflated and their views cached in the tag; recycled rows reuse that
        // holder.
        if (convertView == null) {
            holder = new CourseChildHolder(this);

            convertView = d.inflate(R.layout.school_fragment_child_item, null);
            holder.thumbnailIv = (ImageView) convertView.findViewById(R.id.thumbnail_iv);
            holder.titleTv = (TextView) convertView.findViewById(R.id.title_tv);
            holder.introTv = (TextView) convertView.findViewById(R.id.intro_tv);
            holder.readTv = (TextView) convertView.findViewById(R.id.read_tv);

            convertView.setTag(holder);
        } else {
            holder = (CourseChildHolder) convertView.getTag();
        }

        Course item = getItem(position);
        // The thumbnail is rebound on every call so recycled rows do not keep a stale image.
        f_2.a().a(item.thumbnail, holder.thumbnailIv, displayOptions);
        holder.titleTv.setText(item.topic);
        // A null or empty summary is shown as blank text.
        holder.introTv.setText(TextUtils.isEmpty(item.summary) ? "" : item.summary);
        // Concatenating with an empty string turns the read count into text; this avoids passing a
        // number that setText would treat as a resource id.
        holder.readTv.setText(item.readnum+"");

        return convertView;
    }

}
