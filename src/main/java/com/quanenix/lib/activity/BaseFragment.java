/*
 * BaseFragment is an abstract support fragment base. Subclasses build their view in createView.
 * After the host activity is created, it binds the progress views from that view, registers a
 * BaseFragmentReceiver for the "<package>.broadcast" action, and then calls initViews and
 * loadData. Progress display and action broadcasts go through ActivityHelper with the host
 * activity. The launch helpers start activities from the host or from a given context.
 */
package com.quanenix.lib.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.quanenix.lib.R;
import com.quanenix.lib.widget.GifView;

public abstract class BaseFragment extends Fragment {
	private ProgressBar progressBar;
	private ImageView progressImage;
	private GifView progressGif;
	private View progressView;
	private Intent launchIntent = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Whatever createView returns becomes getView() for onActivityCreated and findView. The
        // tag is always "BaseFragment".
        return createView(inflater, container, savedInstanceState, "BaseFragment");
    }
    
	protected abstract View createView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState, String tag);
	
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needs createView to have returned a non-null view, since getView() is dereferenced for
        // each lookup.
        progressBar = (ProgressBar) getView().findViewById(R.id.base_progress_bar);
        progressImage = (ImageView) getView().findViewById(R.id.base_progress_iv);
        progressGif = (GifView) getView().findViewById(R.id.base_progress_gv);
        progressView = getView().findViewById(R.id.base_progress_view);
        // Registration comes before initViews and loadData, so broadcasts they trigger can already
        // reach the receiver.
        registerProgressReceiver();
        initViews();
        loadData();
    }
    /**
     * Created when the fragment is constructed, and it holds this fragment for its callbacks.
     */
    private BroadcastReceiver progressReceiver = new BaseFragmentReceiver(this);
	
	private void registerProgressReceiver() {
		try {
			PackageInfo pi = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
			// Uses the host activity's LocalBroadcastManager and the same package-name action as
			// the activity bases.
			LocalBroadcastManager.getInstance(getActivity()).registerReceiver(progressReceiver, 
	                new IntentFilter(pi.packageName + ".broadcast"));
		} catch (Exception e) {
			Log.e("BaseFragment", e.getMessage());
		}
	}
	
	public void showProgress() {
		showViews(progressBar, progressImage, progressGif, progressView);
	}
	
	public void showViews(View... views) {
		// Passes the host activity to ActivityHelper, unlike hideViews, which passes only the
		// views.
		ActivityHelper.showViews(getActivity(), views);
	}
	
	public void hideProgress() {
		hideViews(progressBar, progressImage, progressGif, progressView);
	}
	
	public void hideViews(View... views) {
		ActivityHelper.hideViews(views);
	}
	
	protected abstract void initViews();
	protected abstract void loadData();
	
	public void sendAction(int action) {
		sendAction(action, null);
	}
	
	protected void sendAction(int action, Bundle bundle) {
		// Sends the action code by local broadcast through the host activity.
		ActivityHelper.sendActionBroadcast(getActivity(), action, bundle);
	}
	
	/**
	 * Valid only between createView returning a view and that view being torn down, because
	 * getView() is dereferenced.
	 */
	protected final View findView(int id) {
		return getView().findViewById(id);
	}
	
	/**
	 * The default ignores the code. Subclasses override it to handle broadcast codes.
	 */
	protected void onBroadcastIntent(int action, Bundle bundle) {}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onDestroy() {
		// The receiver is unregistered through the host activity's LocalBroadcastManager, and the
		// field is nulled even when that throws.
		super.onDestroy();
		if (progressReceiver != null) {
			try {
				LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(progressReceiver); 
			} catch (Exception e) {
				Log.e("BaseFragment", e.getMessage());
			} finally {
				progressReceiver = null;
			}
		}
	}
	
	public void launchActivity(Class<?> cls) {
	    launchActivityFrom(getActivity(), cls);
    }
	
	public void launchActivityWithExtras(Class<?> cls, Bundle extras) {
        launchActivityFrom(getActivity(), cls, extras);
    }
	
	public void launchActivityFrom(Context context, Class<?> cls) {
        launchActivityFrom(context, cls, null);
    }
    
    /**
     * Stores the built intent, copies extras only when they are non-null, and starts from the
     * given context.
     */
    public void launchActivityFrom(Context context, Class<?> cls, Bundle extras) {
	    launchIntent = new Intent(context, cls);
        if (extras != null) {
            launchIntent.putExtras(extras);
        }
        context.startActivity(launchIntent);
    }
    
    /**
     * Finishes the host activity, not just the fragment. The View argument suits an
     * android:onClick attribute.
     */
    public void actionFinish(View view) {
        this.getActivity().finish();
    }
}
