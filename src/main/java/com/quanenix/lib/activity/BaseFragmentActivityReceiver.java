/*
 * Routes this app's local broadcasts to one BaseFragmentActivity. On every delivery it recomputes
 * the expected action from the package name, ignores other actions, and switches on the integer
 * "intent" extra. If the package lookup fails, the error is logged under the BaseActivity tag and
 * the broadcast is dropped.
 */
package com.quanenix.lib.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

/**
 * Same routing as the AppCompat receiver, but for BaseFragmentActivity: 36866 finishes, 36864
 * toggles state, and the rest go to onBroadcastIntent.
 */
class BaseFragmentActivityReceiver extends BroadcastReceiver {

    final BaseFragmentActivity activity;

    BaseFragmentActivityReceiver(BaseFragmentActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        try {

            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);

            if (intent.getAction().equals(packageInfo.packageName + ".broadcast")) {

                Bundle bundle = intent.getExtras();

                // An absent "intent" extra reads as 0 and is sent to onBroadcastIntent.
                switch (bundle.getInt("intent")) {

                    // 结束 Activity
                    case 36866:
                        activity.finish();
                        break;

                    // 状态切换
                    case 36864:
                        // A missing "state" extra reads as false, so the activity's progress is
                        // hidden.
                        if (bundle.getBoolean("state"))
                            activity.showProgress();
                        else
                            activity.hideProgress();
                        break;

                    default:

                        // Every other code reaches the activity together with all of the sender's
                        // extras, so codes from sendActionBroadcast arrive with their bundle.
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
