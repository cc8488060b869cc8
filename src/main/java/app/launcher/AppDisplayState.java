/*
 * Holds per-app display settings (position, hidden, pinned, order) plus a lazily filled icon and
 * banner cache. Other code changes hidden and pinned in place, and loadDrawables fills the two
 * drawable fields on first use.
 */
package app.launcher;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

public final class AppDisplayState {
    public AppDisplayState(int position, boolean hidden, boolean pinned, int order) {
        this.position = position;
        this.hidden = hidden;
        this.pinned = pinned;
        this.order = order;
    }

    public final kotlin.Pair<Drawable, Drawable> loadDrawables(Context ctx, IntentKey app) throws PackageManager.NameNotFoundException {
        g.i.b.b.c(ctx, "ctx");
        g.i.b.b.c(app, "app");
        Drawable drawable = this.banner;
        // Both drawables are loaded together only while both fields are still null. If the banner
        // loads as null but the icon does not, later calls reuse the icon and the null banner
        // without asking the package manager again. A missing package makes getApplicationInfo
        // throw NameNotFoundException.
        if (drawable == null && this.icon == null) {
            PackageManager pm = ctx.getPackageManager();
            ApplicationInfo applicationInfo = pm.getApplicationInfo(app.packageName, 0);
            g.i.b.b.b(applicationInfo, "pm.getApplicationInfo(app.packageName, 0)");
            this.icon = applicationInfo.loadIcon(pm);
            this.banner = applicationInfo.loadBanner(pm);
            Drawable loadedIcon = this.icon;
            return new kotlin.Pair<>(loadedIcon, this.banner);
        }
        Drawable cachedIcon = this.icon;
        return new kotlin.Pair<>(cachedIcon, drawable);
    }

    // mask bits mark the arguments that take their default value
    public AppDisplayState(int position, boolean hidden, boolean pinned, int order, int mask) {
        // Example: mask 6 with arguments (3, true, true, 5) keeps position 3 and order 5 but
        // forces hidden and pinned to false.
        boolean hiddenValue = false;
        if ((mask & 1) != 0) {
            position = 0;
        }
        if ((mask & 2) == 0) {
            hiddenValue = hidden;
        }
        boolean pinnedValue = (mask & 4) != 0 ? false : pinned;
        if ((mask & 8) != 0) {
            order = 0;
        }
        int finalPosition = position;
        boolean finalHidden = hiddenValue;
        boolean finalPinned = pinnedValue;
        int finalOrder = order;
        this.position = finalPosition;
        this.hidden = finalHidden;
        this.pinned = finalPinned;
        this.order = finalOrder;
    }

    public AppDisplayState() {
        // Mask 15 sets all four bits, so every field takes its default: 0, false, false, 0.
        this(0, false, false, 0, 15);
    }

    public Drawable banner;
    public boolean hidden;
    public Drawable icon;
    public int order;
    public int position;
    public boolean pinned;
}
