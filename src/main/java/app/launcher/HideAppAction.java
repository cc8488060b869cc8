package app.launcher;

import studio.daldefen.stblauncher.HomeScreen;

/**
 * Clears the app's hidden flag and posts a home screen update so it reappears.
 */
public final class HideAppAction extends g.i.b.c implements g.i.a.a_2<g.f_2> {
    @Override // g.i.a.a_2
    public Object a() {
        AppRegistry.INSTANCE.updateMeta(this.item, DisableHiddenFlag.INSTANCE);
        HomeScreen.postDateUpdate();
        return g.f_2.a;
    }

    public HideAppAction(IntentKey item) {
        super(0);
        this.item = item;
    }

    public final IntentKey item;
}
