/*
 * BaseAppCompatActivity is an AppCompat version of the activity base. It pushes itself onto
 * BaseApplication in onCreate, and on every setContentView it binds the progress views, installs
 * an optional toolbar, registers a BaseAppCompatActivityReceiver for the "<package>.broadcast"
 * action, and then runs initViews and loadData. Subclasses also pick a toolbar ID and a menu
 * resource, and 0 means none for either. Finishing removes the activity from BaseApplication; a
 * delayed finish goes through BaseAppCompatActivityTimer.
 */
package com.quanenix.lib.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.quanenix.lib.R;
import com.quanenix.lib.app.BaseApplication;
import com.quanenix.lib.widget.GifView;

public abstract class BaseAppCompatActivity extends AppCompatActivity {
	private ProgressBar progressBar;
	private ImageView progressImage;
	private GifView progressGif;
	private View progressView;
	private Intent launchIntent = null;
	private Toolbar toolbar;
	private int menuResId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((BaseApplication)getApplication()).pushActivity(this);
		// Passes the tag "BaseActivity" here as well, so subclasses of either base receive the
		// same tag.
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
	
	private void bindViews() {
		// Any of these IDs missing from the layout leaves its field null.
		progressBar = findViewById(R.id.base_progress_bar);
		progressImage = findViewById(R.id.base_progress_iv);
		progressGif = findViewById(R.id.base_progress_gv);
		progressView = findViewById(R.id.base_progress_view);
		
		// A toolbar ID of 0 skips the toolbar entirely and leaves the toolbar field at its last
		// value.
		int resId = getToolbarId();
		if(resId != 0) {
			toolbar = findViewById(resId);
			// setSupportActionBar makes the toolbar the action bar, so onCreateOptionsMenu
			// inflates into it. It is then made visible through ActivityHelper.
			setSupportActionBar(toolbar);
			showViews(toolbar);
		}
		
		registerProgressReceiver();
		initViews();
		loadData();
	}
	
	protected abstract void initActivity(Bundle savedInstanceState, String tag);
	protected abstract int getToolbarId();
	protected abstract int getMenuId();
	protected abstract void initViews();
	protected abstract void loadData();
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Reads getMenuId each time the menu is built. A return of 0 gives false, so no options
		// menu is shown.
		menuResId = getMenuId();
		if(menuResId == 0) {
			return false;
		}
		
		getMenuInflater().inflate(menuResId, menu);
		return true;
	}
		
	/**
	 * Created before onCreate runs, so the first bindViews has a receiver to register.
	 */
	private BroadcastReceiver progressReceiver = new BaseAppCompatActivityReceiver(this);
	
	private void registerProgressReceiver() {
		try {
			PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
			// The action is the package name plus ".broadcast", which must match what the receiver
			// checks.
			// Registered once, however often setContentView runs.
			LocalBroadcastManager.getInstance(this).unregisterReceiver(progressReceiver);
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
	
    /**
     * A later setContentView rebinds the progress views and replaces this view.
     */
    public void addProgressView(View view) {        
        progressView = view;
    }
    
	/**
	 * The default ignores the code. Subclasses override it to handle broadcast codes.
	 */
	protected void onBroadcastIntent(int action, Bundle bundle) {}
	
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

	@Override
	public void finish() {
		finishAfter(0);
	}

	/**
	 * Zero removes the activity and finishes now. Any other value is handed, with a 1000 ms
	 * interval, to BaseAppCompatActivityTimer.
	 */
	public void finishAfter(long delayMillis) {
	    if(delayMillis == 0) {
	    	((BaseApplication)getApplication()).removeActivity(this);
	        super.finish();
	    } else {
	        new BaseAppCompatActivityTimer(this, delayMillis, 1000).start();
	    }
	}

	@Override
	protected void onDestroy() {
	    // Hides and releases the progress bar, then removes the activity from BaseApplication.
	    // This removal also covers a destroy that did not go through finish().
	    if (progressBar != null) {
	        progressBar.setVisibility(View.GONE);
	        progressBar = null;
	    }
	    
		((BaseApplication)getApplication()).removeActivity(this);
		super.onDestroy();
		// The receiver is unregistered after super.onDestroy and then nulled, even when
		// unregistering throws.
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
     * The public void (View) signature lets a layout's android:onClick finish the activity.
     */
    public void actionFinish(View view) {
        this.finish();
    }
}
