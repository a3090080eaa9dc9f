/*
 * Binds Share items to simple two-line rows, with the name as the title and the content below it.
 * Each row is inflated once and its views are reused through the holder in the tag.
 */
package com.symeria.nmj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.symeria.nmj.R;
import com.symeria.nmj.bean.Share;
import com.quanenix.lib.adapter.BaseListAdapter;

public class ShareAdapter extends BaseListAdapter<Share> {

    public ShareAdapter(Context context) { super(context); }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShareHolder holder;

        if (convertView == null) {
            holder = new ShareHolder(this);

            convertView = inflater.inflate(R.layout.interview_detail_item, null);
            holder.titleTv = convertView.findViewById(R.id.title_tv);
            holder.introTv = convertView.findViewById(R.id.intro_tv);

            convertView.setTag(holder);
        } else {
            holder = (ShareHolder) convertView.getTag();
        }

        // Both texts are set on every bind, so a recycled row shows only the current item.
        Share item = getItem(position);
        holder.titleTv.setText(item.name);
        holder.introTv.setText(item.content);

        return convertView;
    }

}
