package app.launcher;

import java.util.ArrayList;
import java.util.List;

import studio.daldefen.stblauncher.HomeScreen;

/**
 * Lists every registered app as a menu item that launches it, sorted with a case-insensitive
 * comparator.
 */
public final class AppItemsBuilder extends g.i.b.c implements g.i.a.b<MenuDialog, List<? extends MenuItem>> {
    @Override // g.i.a.b
    public Object b(Object o) {
        g.i.b.b.c((MenuDialog) o, "it");
        List sorted = g.g.a_2.b(g.g.a_2.e(AppRegistry.apps), new CaseInsensitiveComparator<>());
        // Sized to the sorted list since each app gives exactly one item.
        ArrayList arrayList = new ArrayList<>(sorted.size());
        for (IntentKey item : (List<IntentKey>) sorted) {
            arrayList.add(new MenuItem(item.name, null, null, new LaunchAppAction(item, this), false, null, false, 118));
        }
        return arrayList;
    }

    public AppItemsBuilder(HomeScreen screen) {
        super(1);
        this.screen = screen;
    }

    public final HomeScreen screen;
}
