/*
 * Builds the menu of hidden apps. Registry apps whose meta has hidden set are kept in registry
 * order, unsorted, and each becomes an item with the EYE icon and a HideAppAction.
 */
package app.launcher;

import java.util.ArrayList;
import java.util.List;

import app.launcher.MenuHelper.MenuDialog;
import app.launcher.MenuHelper.MenuItem;

public final class HiddenAppsItemsBuilder extends kotlin.jvm.internal.Lambda<List<MenuItem>> implements kotlin.jvm.functions.Function1<MenuDialog, List<MenuItem>> {
    @Override
    public List<MenuItem> invoke(MenuDialog o) {
        g.i.b.b.c(o, "it");
        ArrayList result = new ArrayList<>();
        Iterable<IntentKey> iterable = AppRegistry.apps;
        ArrayList<IntentKey> hidden = new ArrayList<>();
        for (IntentKey app : iterable) {
            if (AppRegistry.INSTANCE.getMeta(app).hidden) {
                hidden.add(app);
            }
        }
        // Selecting an item clears that app's hidden flag. When no apps are hidden, the returned
        // list is empty.
        for (IntentKey item : hidden) {
            result.add(new MenuItem(item.name, null, null, new HideAppAction(item), false, net.steamcrafted.materialiconlib.MaterialDrawableBuilder.IconValue.EYE, false));
        }
        return result;
    }

    public HiddenAppsItemsBuilder() {
        super(1);
    }

    public static final HiddenAppsItemsBuilder INSTANCE = new HiddenAppsItemsBuilder();
}
