/*
 * Builds the all-apps menu. A snapshot of the registry's apps is sorted with
 * CaseInsensitiveComparator and mapped to one MenuItem per app, titled by the app's name.
 */
package app.launcher;

import java.util.ArrayList;
import java.util.List;

import app.launcher.MenuHelper.MenuDialog;
import app.launcher.MenuHelper.MenuItem;

import studio.daldefen.stblauncher.HomeScreen;

public final class AppItemsBuilder extends kotlin.jvm.internal.Lambda<List<MenuItem>> implements kotlin.jvm.functions.Function1<MenuDialog, List<MenuItem>> {
    @Override
    public List<MenuItem> invoke(MenuDialog o) {
        g.i.b.b.c(o, "it");
        List sorted = kotlin.collections.CollectionsKt.sortedWith(kotlin.collections.CollectionsKt.toList(AppRegistry.apps), new CaseInsensitiveComparator<>());
        ArrayList arrayList = new ArrayList<>(sorted.size());
        for (IntentKey item : (List<IntentKey>) sorted) {
            // Each launch action keeps this builder so it can reach the screen's package manager
            // and start the activity.
            arrayList.add(new MenuItem(item.name, null, null, new LaunchAppAction(item, this), false, null, false));
        }
        return arrayList;
    }

    public AppItemsBuilder(HomeScreen screen) {
        super(1);
        this.screen = screen;
    }

    public final HomeScreen screen;
}
