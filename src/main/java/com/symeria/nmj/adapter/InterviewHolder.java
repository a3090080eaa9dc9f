/*
 * Caches an interview row's thumbnail, title and intro views, found once when the row is inflated.
 */
package com.symeria.nmj.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class InterviewHolder {
    public ImageView thumbnailIv;
    public TextView titleTv;
    public TextView introTv;

    final InterviewAdapter adapter;

    InterviewHolder(InterviewAdapter adapter) {
        this.adapter = adapter;
    }
}
