/*
 * Keeps App.currentActivity in step with the activity lifecycle: a started or resumed activity is
 * stored behind a weak reference, and a pause clears the field. The other callbacks only check
 * their arguments and change no state.
 */
package studio.daldefen.stblauncher;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import g.i.b.b;

import java.lang.ref.WeakReference;

public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityPaused(Activity activity) {
        b.c(activity, "activity");
        // This clears the field whichever activity is paused. So between one activity's pause and
        // the next one's start or resume, the field stays null.
        App.currentActivity = null;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        b.c(activity, "activity");

        // A weak reference lets a finished activity be garbage-collected while this static field
        // still points at it.
        App.currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        b.c(activity, "activity");

        App.currentActivity = new WeakReference<>(activity);
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        b.c(activity, "activity");
    }


    @Override
    public void onActivityDestroyed(Activity activity) {
        b.c(activity, "activity");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        b.c(activity, "activity");
        b.c(bundle, "bundle");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        b.c(activity, "activity");

    }

}
