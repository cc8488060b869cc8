/*
 * Publishes the application as a static singleton, loads the installed-app list into AppRegistry
 * through the package manager, and registers ActivityTracker so App.currentActivity follows the
 * activity lifecycle.
 */
package studio.daldefen.stblauncher;

import app.launcher.AppRegistry;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;

import g.i.b.b;

import java.lang.ref.WeakReference;

public final class App extends Application {

    public static App instance;

    /**
     * This never returns null. While instance is unset, it ends in a throw, so it may only be
     * called once onCreate has run.
     */
    public static final App app() {
        App i = instance;
        if (i == null) {
            b.e("app");
            throw null;
        }
        return i;
    }

    // Activity currently in the foreground, or null while none is resumed.
    public static WeakReference<Activity> currentActivity;

    @Override
    public void onCreate() {
        // instance is assigned first, so app() already works for the rest of this method.
        instance = this;
        super.onCreate();

        App ctx = this;
        AppRegistry appRegistry = AppRegistry.INSTANCE;
        b.c(ctx, "ctx");
        PackageManager packageManager = ctx.getPackageManager();
        b.b(packageManager, "ctx.packageManager");
        appRegistry.loadApps(packageManager, true);

        registerActivityLifecycleCallbacks(new ActivityTracker());
    }

}
