/*
 * Receives clicks on sub-course rows, relayed from any nested list in CourseAdapter.
 */
package com.symeria.nmj.adapter;

import android.view.View;
import android.widget.AdapterView;

public interface CourseItemCallback {
    public void onChildItemClick(AdapterView<?> parent, View view, int position, long id);
}
