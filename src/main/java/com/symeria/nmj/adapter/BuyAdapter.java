/*
 * Lists Buy options as single text rows and tracks one selected position. The selected row's text
 * view is disabled and every other row's is enabled.
 */
package com.symeria.nmj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.symeria.nmj.R;
import com.symeria.nmj.bean.Buy;
import com.quanenix.lib.adapter.BaseListAdapter;

public class BuyAdapter extends BaseListAdapter<Buy> {

    /**
     * Starts at 0, so the first row is selected before any call. A value outside the list leaves
     * all rows enabled.
     */
    private int selectedPosition = 0;

    public BuyAdapter(Context context) {
        super(context);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Redraws the visible rows so that both the old and the new selection change state.
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BuyHolder holder;

        if (convertView == null) {
            holder = new BuyHolder(this);

            convertView = inflater.inflate(R.layout.user_vip_buy_item, null);
            holder.payTv = convertView.findViewById(R.id.pay_tv);

            convertView.setTag(holder);
        } else {
            holder = (BuyHolder) convertView.getTag();
        }

        Buy item = getItem(position);
        holder.payTv.setText(item.memo);
        holder.payTv.setEnabled(selectedPosition != position);

        return convertView;
    }
}
