/*
 * Handles a retry tap for the position captured at bind time. It notifies the callback if one is
 * set, updates that item's againrequest, then redraws the list.
 */
package com.symeria.nmj.adapter;

import android.view.View;

class InviteRetryClickListener implements View.OnClickListener {

    final InviteFailAdapter adapter;
    final int position;

    InviteRetryClickListener(InviteFailAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.retryListener != null) adapter.retryListener.onRetryClick(position);
        // mark the invite as already re-sent so the button gets disabled
        adapter.getItem(position).againrequest = 1;
        adapter.notifyDataSetChanged();
    }

}
