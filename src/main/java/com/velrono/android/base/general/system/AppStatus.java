/*
 * The single instance is registered by the application. A created or resumed activity becomes the
 * top, and a destroyed one is cleared only if it is still the top. The activity is held weakly, so
 * a finished activity can be collected. The launch time is only stored here.
 */
package com.velrono.android.base.general.system;

import android.app.Activity;
import android.os.Bundle;

import com.velrono.android.application.DefaultActivityLifecycleCallbacks;

import java.lang.ref.WeakReference;

/**
 * What the app is doing: when it was launched and which activity is on top, kept from the
 * activity callbacks.
 */
public class AppStatus extends DefaultActivityLifecycleCallbacks {

    private static final AppStatus sDefault = new AppStatus();
    private long mLaunchTime;
    /**
     * Starts empty, so getTopActiveActivity returns null until the first activity is created.
     */
    private WeakReference<Activity> mTopActivity = new WeakReference<>(null);

    public static AppStatus defaultStatusObj() {
        return sDefault;
    }

    public void setLaunhTime(long launchTime) {
        mLaunchTime = launchTime;
    }

    public Activity getTopActiveActivity() {
        return mTopActivity.get();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mTopActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mTopActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // When an older activity is destroyed after a newer one has resumed, the identity check
        // fails and the newer one stays on top.
        if (mTopActivity.get() == activity) {
            mTopActivity.clear();
        }
    }
}
