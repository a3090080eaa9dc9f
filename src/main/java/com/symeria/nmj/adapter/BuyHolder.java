/*
 * Keeps a Buy row's text view, looked up once for each inflated row.
 */
package com.symeria.nmj.adapter;

import android.widget.TextView;

class BuyHolder {
    public TextView payTv;

    final BuyAdapter adapter;

    BuyHolder(BuyAdapter adapter) {
        this.adapter = adapter;
    }
}
