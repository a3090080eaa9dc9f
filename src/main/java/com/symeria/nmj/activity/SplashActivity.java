/*
 * Splash screen that on load forgets any current user, schedules jumpRunnable after 2000 ms, and
 * starts up to two requests: a login with the stored account when a password is saved, and a
 * version check. Their replies go to SplashUserCallback and SplashVersionCallback, which, like
 * jumpRunnable, are each given this activity and can reach its package-visible fields. Push is
 * stopped while the screen is in front and resumed when it pauses.
 */
package com.symeria.nmj.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.WindowManager;

import com.symeria.nmj.R;
import com.symeria.nmj.api.UserApi;
import com.symeria.nmj.api.VersionApi;
import com.symeria.nmj.app.App;
import com.symeria.nmj.bean.User;
import com.symeria.nmj.bean.Version;
import com.symeria.nmj.config.AppConfig;
import com.symeria.nmj.jpush.PushHelper;
import com.symeria.nmj.storage.AccountStore;
import com.quanenix.lib.activity.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class SplashActivity extends BaseActivity {

	/**
	 * Counted down by jumpRunnable every 2000 ms; below zero it jumps to the next screen even
	 * when the data is not ready.
	 */
	int countdown = 3;
	Handler handler;
	Runnable jumpRunnable = new SplashRunnable(this);
	
	User user;
	
	Version version;
	
	@Override
	protected void initActivity(Bundle savedInstanceState, String tag) {
         // Below API 21 the window is made full screen before the layout is set; on newer versions
         // the window flags are left as they are.
         if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
                 getWindow().setFlags(
                		 WindowManager.LayoutParams.FLAG_FULLSCREEN,
                		 WindowManager.LayoutParams.FLAG_FULLSCREEN);
         }
         
         setContentView(R.layout.splash_activity);
	}

	@Override
	protected void initViews() {
	}

	@Override
	protected void loadData() {
		// Clearing the user first means a skipped login leaves no user from an earlier session in
		// App.
		App.getInstance().setUser(null);
		
		handler = new Handler();
		// The Handler is bound to the looper of the thread that runs loadData(), so jumpRunnable
		// runs there.
		handler.postDelayed(jumpRunnable, 2000);
		
		String psw = AccountStore.getInstance().getPassword();
		// A null or empty stored password skips the login, and only the version check is started.
		if (!TextUtils.isEmpty(psw)) {
			login(AccountStore.getInstance().getAccount(), psw);
		}
		
		checkVersion();
	}

	private void checkVersion() {
		VersionApi apkVersionApi = new VersionApi();
		apkVersionApi.setCallback(new SplashVersionCallback(this));
		apkVersionApi.getVersionInfo();
	}
	
	private void login(String account, String psw) {
		UserApi userApi = new UserApi();
		userApi.setCallback(new SplashUserCallback(this));
		userApi.login(account, psw);
	}

	/**
	 * Returns null while version is unset; otherwise the version is wrapped under "extra:version".
	 */
	final Bundle buildVersionBundle() {
		if (version == null) {
			return null;
		}
		Bundle args = new Bundle();
		args.putParcelable("extra:version", version);
		return args;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (AppConfig.ANALYTICS_ENABLED) {
			// Analytics calls are made only when ANALYTICS_ENABLED is set.
			MobclickAgent.onResume(this);
		}
		PushHelper.stopPush(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (AppConfig.ANALYTICS_ENABLED) {
			MobclickAgent.onPause(this);
		}
		PushHelper.resumePush(this);
	}

	@Override
	protected void onDestroy() {
		// Drops a pending jumpRunnable so it does not run after the activity is destroyed.
		handler.removeCallbacks(jumpRunnable);
		super.onDestroy();
	}
}
