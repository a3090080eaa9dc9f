package com.quanenix.lib.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

/**
 * Receives this app's local broadcast and routes it to the activity: code 36866 finishes it, 36864
 * toggles its state, and any other code goes to onBroadcastIntent.
 */
class BaseAppCompatActivityReceiver extends BroadcastReceiver {

    final BaseAppCompatActivity activity;

    BaseAppCompatActivityReceiver(BaseAppCompatActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        try {

            // The action is built from the app's own package name, so only broadcasts sent through
            // ActivityHelper's helpers match.
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);

            // Broadcasts carrying any other action are ignored without touching the extras.
            if (intent.getAction().equals(packageInfo.packageName + ".broadcast")) {

                Bundle bundle = intent.getExtras();

                // The "intent" extra holds the code that ActivityHelper put in; a missing key
                // reads as 0, which falls to the default branch.
                switch (bundle.getInt("intent")) {

                    // 结束 Activity
                    case 36866:
                        activity.finish();
                        break;

                    // 状态切换
                    case 36864:
                        // A missing "state" extra reads as false and so calls hideProgress.
                        if (bundle.getBoolean("state"))
                            activity.showProgress();
                        else
                            activity.hideProgress();
                        break;

                    default:

                        // Every code other than the two fixed ones is passed on with the full
                        // extras bundle.
                        Integer what = bundle.getInt("intent");
                        if(what != null)
                            activity.onBroadcastIntent(what.intValue(), intent.getExtras());

                        break;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("BaseActivity", e.getMessage());
        }
    }
}
