package app.launcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists only hidden apps, each as an item that clears its hidden flag.
 */
public final class HiddenAppsItemsBuilder extends g.i.b.c implements g.i.a.b<MenuDialog, List<? extends MenuItem>> {
    @Override // g.i.a.b
    public Object b(Object o) {
        g.i.b.b.c((MenuDialog) o, "it");
        ArrayList result = new ArrayList<>();
        Iterable<IntentKey> iterable = AppRegistry.apps;
        // Filtered first, so an empty result means no app is hidden.
        ArrayList<IntentKey> hidden = new ArrayList<>();
        for (IntentKey app : iterable) {
            if (AppRegistry.INSTANCE.getMeta(app).hidden) {
                hidden.add(app);
            }
        }
        for (IntentKey item : hidden) {
            result.add(new MenuItem(item.name, null, null, new HideAppAction(item), false, h.a.a.a_2.b.EYE, false, 86));
        }
        return result;
    }

    public HiddenAppsItemsBuilder() {
        super(1);
    }

    public static final HiddenAppsItemsBuilder INSTANCE = new HiddenAppsItemsBuilder();
}
