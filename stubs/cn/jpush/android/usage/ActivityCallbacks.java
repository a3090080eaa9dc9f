// Stand-in for JPush SDK internals: page tracking, passes resumed/paused activities to SessionTracker (registered nowhere).
package cn.jpush.android.usage;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

final class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityResumed(Activity activity) {
        SessionTracker.getInstance().onResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        SessionTracker.getInstance().onPause(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
