/*
 * Lists Course items, each row showing a title, a summary and a nested list of its sub-courses
 * drawn by a CourseChildAdapter. Clicks in any nested list go to one shared
 * CourseItemClickListener, which relays them to the CourseItemCallback given through
 * setItemClickListener.
 */
package com.symeria.nmj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.symeria.nmj.R;
import com.symeria.nmj.bean.Course;
import com.quanenix.lib.adapter.BaseListAdapter;

public class CourseAdapter extends BaseListAdapter<Course> {

    /**
     * Read at click time, so it may be set or replaced after rows are built. While it is null,
     * clicks are dropped.
     */
    CourseItemCallback itemClickListener;
    AdapterView.OnItemClickListener childItemClickListener = new CourseItemClickListener(this);

    public CourseAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CourseHolder holder;

        if (convertView == null) {
            holder = new CourseHolder(this);

            convertView = inflater.inflate(R.layout.school_fragment_item, null);
            holder.titleTv = convertView.findViewById(R.id.title_tv);
            holder.introTv = convertView.findViewById(R.id.intro_tv);
            holder.courseList = convertView.findViewById(R.id.course_lv);

            convertView.setTag(holder);
        } else {
            holder = (CourseHolder) convertView.getTag();
        }

        Course item = getItem(position);
        holder.titleTv.setText(item.topic);
        holder.introTv.setText(item.summary);

        CourseChildAdapter adapter = (CourseChildAdapter) holder.courseList.getAdapter();
        // A null adapter marks a freshly inflated row. A recycled row keeps its child adapter and
        // listener and only receives the new sub-course items.
        if (adapter == null) {
            adapter = new CourseChildAdapter(context);
            holder.courseList.setOnItemClickListener(childItemClickListener);
        }
        adapter.replaceItems(item.subcourses);
        holder.courseList.setAdapter(adapter);

        return convertView;
    }

    public void setItemClickListener(CourseItemCallback itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

}
