package app.launcher;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import studio.daldefen.stblauncher.App;
import studio.daldefen.stblauncher.R;

/**
 * Builds an app's context menu: pin or unpin, hide, change order, then app info.
 */
public final class ContextMenuBuilder extends g.i.b.c implements g.i.a.b<MenuDialog, List<? extends MenuItem>> {
    @Override // g.i.a.b
    public Object b(Object o) {
        g.i.b.b.c((MenuDialog) o, "it");
        ArrayList items = new ArrayList<>();
        // Exactly one of pin or unpin is shown, chosen by the app's current pinned flag.
        if (AppRegistry.INSTANCE.getMeta(this.item).pinned) {
            String unpinTitle = App.a().getString(R.string.item_unpin_from_dock);
            g.i.b.b.b(unpinTitle, "App.app.getString(this)");
            // The first MenuItemAction argument picks the action; 0 to 4 match the five entries in
            // the order added here.
            items.add(new MenuItem(unpinTitle, null, null, new MenuItemAction(0, this), false, h.a.a.a_2.b.PIN_OFF, false, 86));
        } else {
            String pinTitle = App.a().getString(R.string.item_pin_to_dock);
            g.i.b.b.b(pinTitle, "App.app.getString(this)");
            items.add(new MenuItem(pinTitle, null, null, new MenuItemAction(1, this), false, h.a.a.a_2.b.PIN, false, 86));
        }
        String hideTitle = App.a().getString(R.string.item_hide_from_desktop);
        g.i.b.b.b(hideTitle, "App.app.getString(this)");
        items.add(new MenuItem(hideTitle, null, null, new MenuItemAction(2, this), false, h.a.a.a_2.b.EYE_OFF, false, 86));
        String orderTitle = App.a().getString(R.string.change_order);
        g.i.b.b.b(orderTitle, "App.app.getString(this)");
        items.add(new MenuItem(orderTitle, null, null, new MenuItemAction(3, this), false, h.a.a.a_2.b.ARROW_ALL, false, 86));
        String infoTitle = App.a().getString(R.string.app_info);
        g.i.b.b.b(infoTitle, "App.app.getString(this)");
        items.add(new MenuItem(infoTitle, null, null, new MenuItemAction(4, this), false, h.a.a.a_2.b.INFORMATION, false, 86));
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
