/*
 * Caches the thumbnail and three text views of one sub-course row, found once when the row is
 * inflated.
 */
package com.symeria.nmj.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class CourseChildHolder {
    public ImageView thumbnailIv;
    public TextView titleTv;
    public TextView introTv;
    public TextView readTv;

    final CourseChildAdapter adapter;

    CourseChildHolder(CourseChildAdapter adapter) {
        this.adapter = adapter;
    }
}
