/*
 * Holds the four views of one answer row, found once when the row is inflated and kept as the
 * row's tag.
 */
package com.symeria.nmj.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class AnswerHolder {
    public ImageView avatarIv;
    public TextView nameTv;
    public TextView introTv;
    public TextView supportTv;

    final AnswerAdapter adapter;

    AnswerHolder(AnswerAdapter adapter) {
        this.adapter = adapter;
    }
}
