/*
 * Static helpers shared by the activity and fragment base classes. The three senders post local
 * broadcasts whose action is the app's package name plus ".broadcast" and whose "intent" extra
 * carries a code; the receivers use that code to finish, toggle progress or call
 * onBroadcastIntent. updateActivityState either calls the progress methods directly on an activity
 * found in the BaseApplication stack or broadcasts the state code. showViews and hideViews switch
 * loading indicators, and ImageView entries spin while shown.
 */
package com.quanenix.lib.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.quanenix.lib.R;
import com.quanenix.lib.app.BaseApplication;
import com.quanenix.lib.utils.LogUtil;
import com.quanenix.lib.widget.GifView;

/**
 * BaseActivity 和 BaseFragment 公用的静态方法
 *
 */
public class ActivityHelper {

    /**
     * Every registered receiver for this app's action receives this; activity receivers finish
     * their activity, and BaseFragmentReceiver passes code 36866 to onBroadcastIntent.
     */
    public static final void sendFinishBroadcast(Context context){

        try {
            // The action is built from the app's own package name, so it matches the string each
            // receiver compares against. If the lookup throws NameNotFoundException, the error is
            // logged and nothing is sent.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            Intent intent = new Intent();
            intent.setAction(packageInfo.packageName + ".broadcast");
            // 结束 Activity
            intent.putExtra("intent", 36866);

            // LocalBroadcastManager delivers only to receivers registered with it inside this
            // process.
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.error(ActivityHelper.class, e.getMessage());
        }
    }

    /**
     * Broadcasts the 36864 state code; every receiver calls showProgress when show is true and
     * hideProgress when it is false.
     */
    public static void sendStateBroadcast(Context context, Boolean show) {

        if (context.getApplicationContext() instanceof BaseApplication) {
        }

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            Intent intent = new Intent();
            intent.setAction(packageInfo.packageName + ".broadcast");
            // 状态切换
            intent.putExtra("intent", 36864);

            // Each receiver reads this with getBoolean: true calls showProgress and false calls
            // hideProgress.
            intent.putExtra("state", show);

            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.error(ActivityHelper.class, e.getMessage());
        }
    }

    /**
     * With no class given, the state code is broadcast to every receiver. Otherwise, when the
     * application is a BaseApplication, its stack is searched for the first activity whose class
     * equals clazz exactly, and showProgress or hideProgress is called on it directly. Nothing
     * happens if no activity matches or the match is neither base type. Any other application
     * falls back to the broadcast.
     */
    public static void updateActivityState(Context context, Boolean show, Class clazz) {

        if (clazz == null)
            sendStateBroadcast(context, show);

        else if (context.getApplicationContext() instanceof BaseApplication) {

            Activity activity = ((BaseApplication) context.getApplicationContext()).findActivity(clazz);

            if (activity instanceof BaseActivity) {

                if (show)
                    ((BaseActivity) activity).showProgress();
                else
                    ((BaseActivity) activity).hideProgress();

            } else if (activity instanceof BaseAppCompatActivity) {

                if (show)
                    ((BaseAppCompatActivity) activity).showProgress();
                else
                    ((BaseAppCompatActivity) activity).hideProgress();

            }

        } else {
            sendStateBroadcast(context, show);
        }
    }

    /**
     * Sends a custom action code; receivers pass it to onBroadcastIntent together with all the
     * extras.
     */
    public static final void sendActionBroadcast(Context context, int action, Bundle bundle) {

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            Intent intent = new Intent();
            intent.setAction(packageInfo.packageName + ".broadcast");
            intent.putExtra("intent", action);

            // A null bundle sends only the code. The bundle's entries are added after the code, so
            // an entry keyed "intent" replaces it.
            if(bundle != null)
                intent.putExtras(bundle);

            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.error(ActivityHelper.class, e.getMessage());
        }
    }

    /**
     * A null array does nothing, and null entries are skipped because instanceof and the null
     * check both fail for them. ImageView entries are made visible and spun with rotate_progress;
     * the linear interpolator keeps the speed even. ProgressBar, GifView and other views are only
     * made visible.
     */
    public static void showViews(Context context, View... views) {

        if (views != null)

            for (View v : views) {

                if (v instanceof ImageView) {

                    v.setVisibility(View.VISIBLE);
                    Animation rotate = AnimationUtils.loadAnimation(context, R.anim.rotate_progress);
                    rotate.setInterpolator(new LinearInterpolator());
                    v.startAnimation(rotate);

                } else if (v instanceof ProgressBar) {

                    v.setVisibility(View.VISIBLE);

                } else if (v instanceof GifView) {

                    v.setVisibility(View.VISIBLE);

                } else {

                    if (null != v)
                        v.setVisibility(View.VISIBLE);
                }
            }
    }

    /**
     * INVISIBLE keeps each view's layout space, so hiding does not shift neighbouring views.
     * ImageView entries also clear their animation, which stops the spin that showViews started.
     */
    public static void hideViews(View... views) {

        if (views != null)

            for (View v : views) {

                if (v instanceof ImageView) {

                    v.setVisibility(View.INVISIBLE);
                    v.clearAnimation();

                } else if (v instanceof ProgressBar) {

                    v.setVisibility(View.INVISIBLE);

                } else if (v instanceof GifView) {

                    v.setVisibility(View.INVISIBLE);

                } else {

                    if (null != v)
                        v.setVisibility(View.INVISIBLE);
                }
            }
    }
}
