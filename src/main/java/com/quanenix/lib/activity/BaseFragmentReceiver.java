/*
 * Routes this app's local broadcasts to one BaseFragment, but only while the fragment is added;
 * otherwise the broadcast is dropped. Unlike the activity receivers, it handles only the state
 * code 36864. Every other code, including the finish code, goes to the fragment's
 * onBroadcastIntent.
 */
package com.quanenix.lib.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

class BaseFragmentReceiver extends BroadcastReceiver {

    final BaseFragment fragment;

    BaseFragmentReceiver(BaseFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // The check comes first because the getActivity calls below need the fragment to be
        // attached to an activity.
        if (fragment.isAdded()) {

            try {
                PackageInfo packageInfo = fragment.getActivity().getPackageManager().getPackageInfo(fragment.getActivity().getPackageName(), 0);

                if (intent.getAction().equals(packageInfo.packageName + ".broadcast")) {

                    Bundle bundle = intent.getExtras();

                    // Code 36866 has no case here and reaches onBroadcastIntent, so fragments see
                    // finish requests as ordinary actions.
                    switch (bundle.getInt("intent")) {
                        // 状态切换
                        case 36864:
                            // A missing "state" extra reads as false and hides progress.
                            if (bundle.getBoolean("state"))
                                fragment.showProgress();
                            else
                                fragment.hideProgress();
                            break;

                        default:

                            Integer what = bundle.getInt("intent");
                            if(what != null)
                                fragment.onBroadcastIntent(what.intValue(), intent.getExtras());

                            break;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                // The package lookup failure is logged under the BaseFragment tag, and the
                // broadcast is dropped.
                Log.e("BaseFragment", e.getMessage());
            }
        }
    }
}
