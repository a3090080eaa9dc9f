/*
 * Shows the about screen: initActivity sets its layout, and the view and data hooks are left
 * empty, so nothing is loaded.
 */
package com.symeria.nmj.activity;

import android.os.Bundle;

import com.symeria.nmj.R;
import com.quanenix.lib.activity.BaseActivity;

public class AboutActivity extends BaseActivity {

    @Override
    protected void initActivity(Bundle savedInstanceState, String tag) {
        setContentView(R.layout.about_activity);
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void loadData() {
    }

}
