/*
 * Builds the per-app context menu each time it is invoked, reading the app's current pinned state
 * from AppRegistry. The list always holds five entries in a fixed order: a pin or unpin toggle,
 * hide, change order and app info. Each entry has a LauncherTask that receives this builder and so
 * can reach host, item and activity.
 */
package app.launcher;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import unnamed.LauncherTask;

import app.launcher.MenuHelper.MenuDialog;
import app.launcher.MenuHelper.MenuItem;

import studio.daldefen.stblauncher.App;
import studio.daldefen.stblauncher.R;

public final class ContextMenuBuilder extends kotlin.jvm.internal.Lambda<List<MenuItem>> implements kotlin.jvm.functions.Function1<MenuDialog, List<MenuItem>> {
    @Override
    public List<MenuItem> invoke(MenuDialog o) {
        g.i.b.b.c(o, "it");
        ArrayList items = new ArrayList<>();
        // Only the first entry depends on state. A pinned app gets the unpin title, the PIN_OFF
        // icon and task code 0; an unpinned app gets the pin title, the PIN icon and code 1. Codes
        // 0 and 1 therefore never appear together.
        if (AppRegistry.INSTANCE.getMeta(this.item).pinned) {
            String unpinTitle = App.app().getString(R.string.item_unpin_from_dock);
            g.i.b.b.b(unpinTitle, "App.app.getString(this)");
            items.add(new MenuItem(unpinTitle, null, null, new LauncherTask(0, this), false, net.steamcrafted.materialiconlib.MaterialDrawableBuilder.IconValue.PIN_OFF, false));
        } else {
            String pinTitle = App.app().getString(R.string.item_pin_to_dock);
            g.i.b.b.b(pinTitle, "App.app.getString(this)");
            items.add(new MenuItem(pinTitle, null, null, new LauncherTask(1, this), false, net.steamcrafted.materialiconlib.MaterialDrawableBuilder.IconValue.PIN, false));
        }
        // The remaining entries use task codes 2, 3 and 4 whatever the pinned state.
        String hideTitle = App.app().getString(R.string.item_hide_from_desktop);
        g.i.b.b.b(hideTitle, "App.app.getString(this)");
        items.add(new MenuItem(hideTitle, null, null, new LauncherTask(2, this), false, net.steamcrafted.materialiconlib.MaterialDrawableBuilder.IconValue.EYE_OFF, false));
        String orderTitle = App.app().getString(R.string.change_order);
        g.i.b.b.b(orderTitle, "App.app.getString(this)");
        items.add(new MenuItem(orderTitle, null, null, new LauncherTask(3, this), false, net.steamcrafted.materialiconlib.MaterialDrawableBuilder.IconValue.ARROW_ALL, false));
        String infoTitle = App.app().getString(R.string.app_info);
        g.i.b.b.b(infoTitle, "App.app.getString(this)");
        items.add(new MenuItem(infoTitle, null, null, new LauncherTask(4, this), false, net.steamcrafted.materialiconlib.MaterialDrawableBuilder.IconValue.INFORMATION, false));
        return items;
    }

    public ContextMenuBuilder(MenuHelper host, IntentKey item, Activity activity) {
        super(1);
        this.host = host;
        this.item = item;
        this.activity = activity;
    }

    public final Activity activity;
    public final MenuHelper host;
    public final IntentKey item;
}
