/*
 * Caches the image and five text views of one course row, so recycled rows are rebound without
 * repeated findViewById lookups.
 */
package com.symeria.nmj.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class SchoolCoursesHolder {
    public ImageView thumbnailIv;
    public TextView titleTv;
    public TextView readTv;
    public TextView nicknameTv;
    public TextView timeTv;
    public TextView introTv;

    final SchoolCoursesAdapter adapter;

    SchoolCoursesHolder(SchoolCoursesAdapter adapter) {
        this.adapter = adapter;
    }
}
