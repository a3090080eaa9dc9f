/*
 * Caches the title and intro views of one share row.
 */
package com.symeria.nmj.adapter;

import android.widget.TextView;

class ShareHolder {
    public TextView titleTv;
    public TextView introTv;

    final ShareAdapter adapter;

    ShareHolder(ShareAdapter adapter) {
        this.adapter = adapter;
    }
}
