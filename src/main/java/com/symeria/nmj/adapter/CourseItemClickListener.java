/*
 * Passes each click in a nested sub-course list to the adapter's callback unchanged. The position
 * counts within that nested list, which arrives as the parent.
 */
package com.symeria.nmj.adapter;

import android.view.View;
import android.widget.AdapterView;

class CourseItemClickListener implements AdapterView.OnItemClickListener {

    final CourseAdapter adapter;

    CourseItemClickListener(CourseAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter.itemClickListener != null)
            adapter.itemClickListener.onChildItemClick(parent, view, position, id);
    }

}
