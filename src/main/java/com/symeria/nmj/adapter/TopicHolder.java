/*
 * Caches a topic row's thumbnail, hot badge and three text views, found once when the row is
 * inflated.
 */
package com.symeria.nmj.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class TopicHolder {
    public ImageView thumbnailIv;
    public ImageView hotIv;
    public TextView titleTv;
    public TextView readTv;
    public TextView msgCountTv;

    final TopicAdapter adapter;

    TopicHolder(TopicAdapter adapter) {
        this.adapter = adapter;
    }
}
