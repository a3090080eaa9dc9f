/*
 * BaseFragmentActivity is a FragmentActivity base with the same setup order as the other activity
 * bases. onCreate pushes it onto BaseApplication and calls initActivity. Each setContentView binds
 * the progress views, re-registers a BaseFragmentActivityReceiver for "<package>.broadcast", and
 * then runs initViews and loadData. Unlike the other bases, it has no delayed finish and no launch
 * helpers. finish and onDestroy both remove the activity from BaseApplication.
 */
package com.quanenix.lib.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.quanenix.lib.R;
import com.quanenix.lib.app.BaseApplication;
import com.quanenix.lib.widget.GifView;

public abstract class BaseFragmentActivity extends FragmentActivity {
	private ProgressBar progressBar;
	private ImageView progressImage;
	private GifView progressGif;
	private View progressView;
	private Intent launchIntent = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((BaseApplication)getApplication()).pushActivity(this);
		// initActivity receives the tag "BaseActivity" here too.
		initActivity(savedInstanceState, "BaseActivity");
	}
	
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		bindViews();
	}
	
	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		bindViews();
	}
	
	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		bindViews();
	}
	
	/**
	 * Runs on every setContentView overload, so a second call rebinds the views and reruns
	 * initViews and loadData.
	 */
	private void bindViews() {
		progressBar = findViewById(R.id.base_progress_bar);
		progressImage = findViewById(R.id.base_progress_iv);
		progressGif = findViewById(R.id.base_progress_gv);
		progressView = findViewById(R.id.base_progress_view);
		registerProgressReceiver();
		initViews();
		loadData();
	}
	
	/**
	 * The receiver is constructed with the field initializers, before onCreate, and holds this
	 * activity.
	 */
	private BroadcastReceiver progressReceiver = new BaseFragmentActivityReceiver(this);
	
	private void registerProgressReceiver() {
		try {
			PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
			// Registered once, however often setContentView runs.
			LocalBroadcastManager.getInstance(this).unregisterReceiver(progressReceiver);
			// The action must be the package name plus ".broadcast" for the receiver's broadcasts
			// to match.
			LocalBroadcastManager.getInstance(this).registerReceiver(progressReceiver, 
	                new IntentFilter(pi.packageName + ".broadcast"));
		} catch (Exception e) {
			Log.e("BaseActivity", e.getMessage());
		}
	}
	
	public void showProgress() {
		showViews(progressBar, progressImage, progressGif, progressView);
	}
	
	protected void showViews(View... views) {
		ActivityHelper.showViews(this, views);
	}
	
	public void hideProgress() {
		hideViews(progressBar, progressImage, progressGif, progressView);
	}
	
	protected void hideViews(View... views) {
		ActivityHelper.hideViews(views);
	}
	
    public void addProgressView(View view) {        
        progressView = view;
    }
    
	/**
	 * The default ignores the code. Subclasses override it to handle broadcast codes.
	 */
	protected void onBroadcastIntent(int action, Bundle bundle) {}
	
	protected abstract void initActivity(Bundle savedInstanceState, String tag);
	protected abstract void initViews();
	protected abstract void loadData();
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Removes the activity from BaseApplication before finishing, with no delay option.
	 */
	@Override
	public void finish() {
	    	((BaseApplication)getApplication()).removeActivity(this);
	        super.finish();
	}
	
	@Override
	protected void onDestroy() {
		((BaseApplication)getApplication()).removeActivity(this);
		// super.onDestroy runs before the receiver is unregistered. The field is nulled even when
		// unregistering throws.
		super.onDestroy();
		if (progressReceiver != null) {
			try {
				LocalBroadcastManager.getInstance(this).unregisterReceiver(progressReceiver); 
			} catch (Exception e) {
				Log.e("BaseActivity", e.getMessage());
			} finally {
				progressReceiver = null;
			}
		}
	}

    /**
     * The public void (View) signature suits a layout's android:onClick. The view is ignored.
     */
    public void actionFinish(View view) {
        this.finish();
    }
}
