/*
 * Receives local broadcasts for one BaseActivity. For intents whose action is the package name
 * plus ".broadcast", it reads the int extra "intent". Code 36864 shows or hides progress according
 * to the "state" boolean, 36866 finishes the activity, and any other code goes to
 * onBroadcastIntent along with the extras.
 */
package com.quanenix.lib.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

class ActivityActionReceiver extends BroadcastReceiver {
	final BaseActivity activity;
	ActivityActionReceiver(BaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
        try {
        	PackageInfo pi = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
	        if (intent.getAction().equals(pi.packageName + ".broadcast")) {
	        	Bundle bundle = intent.getExtras();
		        // Bundle.getInt returns 0 for a missing "intent" extra, so such an intent falls to
		        // the default case with code 0.
		        switch (bundle.getInt("intent")) {
				case 36864:
					boolean state = bundle.getBoolean("state");
					if(state) {
						activity.showProgress();
					} else {
						activity.hideProgress();
					}
					break;
					
				case 36866:
					activity.finish();
					break;
					
				default:
					Integer intentTag = bundle.getInt("intent");
					if(null != intentTag) {
						activity.onBroadcastIntent(intentTag.intValue(), intent.getExtras());
					}
					break;
				}
	        }
        } catch (PackageManager.NameNotFoundException e) {
        	Log.e("BaseActivity", e.getMessage());
		}
	}
}
