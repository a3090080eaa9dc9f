/*
 * Caches a course row's title, summary and nested sub-course list, so recycled rows skip the
 * lookups.
 */
package com.symeria.nmj.adapter;

import android.widget.TextView;

import com.symeria.nmj.widget.UnScrollListView;

class CourseHolder {
    public TextView titleTv;
    public TextView introTv;
    public UnScrollListView courseList;

    final CourseAdapter adapter;

    CourseHolder(CourseAdapter adapter) {
        this.adapter = adapter;
    }
}
