/*
 * BaseActivity is an abstract activity base that pushes itself onto BaseApplication in onCreate
 * and removes itself on finish and in onDestroy. Each setContentView overload binds four progress
 * views by fixed IDs, registers an ActivityActionReceiver for the "<package>.broadcast" action,
 * and then calls initViews and loadData in that order. Progress is shown and hidden through
 * ActivityHelper. Broadcast codes that the receiver does not handle itself reach
 * onBroadcastIntent. finishAfter either finishes at once or hands off to DelayedFinishTimer, which
 * calls back into it with zero.
 */
package com.quanenix.lib.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.quanenix.lib.R;
import com.quanenix.lib.app.BaseApplication;
import com.quanenix.lib.widget.GifView;

public abstract class BaseActivity extends Activity {
	private ProgressBar progressBar;
	private ImageView progressImage;
	private GifView progressGif;
	private View progressView;
	private Intent launchIntent = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((BaseApplication)getApplication()).pushActivity(this);
		// initActivity runs after the push onto BaseApplication and always gets the fixed tag
		// "BaseActivity".
		initActivity(savedInstanceState, "BaseActivity");
	}
	
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Every overload rebinds, so a second setContentView reruns initViews and loadData.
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
		// findViewById returns null for any of these IDs the layout lacks, and such nulls are
		// passed to ActivityHelper as they are.
		progressBar = findViewById(R.id.base_progress_bar);
		progressImage = findViewById(R.id.base_progress_iv);
		progressGif = findViewById(R.id.base_progress_gv);
		progressView = findViewById(R.id.base_progress_view);
		registerProgressReceiver();
		// initViews and loadData run only after the progress fields and the receiver are in place,
		// so subclasses can use both inside them.
		initViews();
		loadData();
	}
	
	/**
	 * The field initializer runs before onCreate, so the receiver already exists when bindViews
	 * first registers it. The receiver holds this activity for its callbacks.
	 */
	private BroadcastReceiver progressReceiver = new ActivityActionReceiver(this);
	
	private void registerProgressReceiver() {
		try {
			PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
			// Registered once, however often setContentView runs.
			LocalBroadcastManager.getInstance(this).unregisterReceiver(progressReceiver);
			LocalBroadcastManager.getInstance(this).registerReceiver(progressReceiver, 
	                new IntentFilter(pi.packageName + ".broadcast"));
		} catch (Exception e) {
			Log.e("BaseActivity", e.getMessage());
		}
	}
	
	/**
	 * ActivityActionReceiver calls this for code 36864 when "state" is true, and calls
	 * hideProgress when it is false.
	 */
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
     * Replaces the view bound from base_progress_view. A later setContentView rebinds and
     * overwrites it.
     */
    public void addProgressView(View view) {        
        progressView = view;
    }
    
	protected void sendAction(int action) {
		sendAction(action, null);
	}
	
	protected void sendAction(int action, Bundle bundle) {
		// The action code goes out as a local broadcast through ActivityHelper. Nothing is
		// started directly here.
		ActivityHelper.sendActionBroadcast(this, action, bundle);
	}
	
	/**
	 * The default implementation ignores the code. Subclasses override this to handle broadcast
	 * codes other than 36864 and 36866.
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

	@Override
	public void finish() {
		finishAfter(0);
	}

	/**
	 * Zero removes the activity from BaseApplication and finishes now. Any other value starts a
	 * DelayedFinishTimer with 1000 ms ticks that calls finishAfter(0) when it runs out; for
	 * example, 3000 finishes about three seconds later.
	 */
	public void finishAfter(long delayMillis) {
	    if(delayMillis == 0) {
	    	((BaseApplication)getApplication()).removeActivity(this);
	        super.finish();
	    } else {
	        new DelayedFinishTimer(this, delayMillis, 1000).start();
	    }
	}

	@Override
	protected void onDestroy() {
	    // The progress bar is hidden and released before the activity is removed from
	    // BaseApplication.
	    if (progressBar != null) {
	        progressBar.setVisibility(View.GONE);
	        progressBar = null;
	    }
	    
		((BaseApplication)getApplication()).removeActivity(this);
		// The receiver is unregistered after super.onDestroy, and the field is nulled even if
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
	
	public void launchActivity(Class<?> cls) {
	    launchActivityFrom(this, cls);
    }
	
	public void launchActivityWithExtras(Class<?> cls, Bundle extras) {
        launchActivityFrom(this, cls, extras);
    }
	
	public void launchActivityFrom(Context context, Class<?> cls) {
        launchActivityFrom(context, cls, null);
    }
    
    /**
     * Starts the activity from the given context rather than from this one, and copies extras into
     * the intent only when they are non-null.
     */
    public void launchActivityFrom(Context context, Class<?> cls, Bundle extras) {
	    launchIntent = new Intent(context, cls);
        if (extras != null) {
            launchIntent.putExtras(extras);
        }
        context.startActivity(launchIntent);
    }
    
    public void launchActivityForResult(Class<?> cls, int requestCode) {
        launchIntent = new Intent(this, cls);
        startActivityForResult(launchIntent, requestCode);
    }

    /**
     * Unlike the launch helpers above, this copies extras into the intent without checking for
     * null.
     */
    public void launchActivityForResult(Class<?> cls, Bundle extras, int requestCode) {
        launchIntent = new Intent(this, cls);
        launchIntent.putExtras(extras);
        startActivityForResult(launchIntent, requestCode);
    }
    
    /**
     * The public void (View) signature suits an android:onClick attribute in a layout. The view
     * argument is ignored.
     */
    public void actionFinish(View view) {
        this.finish();
    }
}
