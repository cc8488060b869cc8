/*
 * Launches one app from the all-apps menu through the screen held by its AppItemsBuilder.
 */
package app.launcher;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public final class LaunchAppAction extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    @Override
    public kotlin.Unit invoke() {
        Intent intent;
        PackageManager pm = this.owner.screen.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(this.item.packageName, 0);
        } catch (Exception e) {
            Log.e("Home", e.getMessage(), e);
        }
        if (pi != null) {
            if (this.item.intentId.length() > 0) {
                Intent intent2 = new Intent(this.item.intentId);
                if (intent2.resolveActivity(pm) != null) {
                    intent = intent2;
                } else {
                    intent = null;
                }
            } else {
                intent = null;
            }
            // Fallback order: a non-empty intentId is used only if it resolves to an activity;
            // otherwise the package's launch intent is used, then its leanback launch intent. With
            // an empty intentId and no launch intent, the leanback one is tried. If that is also
            // null, nothing starts.
            if (intent == null && (intent = pm.getLaunchIntentForPackage(pi.packageName)) == null) {
                intent = pm.getLeanbackLaunchIntentForPackage(pi.packageName);
            }
            if (intent != null) {
                this.owner.screen.startActivity(intent);
            }
        }
        return kotlin.Unit.INSTANCE;
    }

    public LaunchAppAction(IntentKey item, AppItemsBuilder owner) {
        super(0);
        this.item = item;
        this.owner = owner;
    }

    public final IntentKey item;
    public final AppItemsBuilder owner;
}
