package app.launcher;

/**
 * Shared updater that sets the hidden flag on an app's display state.
 */
public final class EnableHiddenFlag extends g.i.b.c implements g.i.a.b<AppDisplayState, g.f_2> {
    public EnableHiddenFlag() {
        super(1);
    }

    @Override // g.i.a.b
    public Object b(Object o) {
        AppDisplayState item = (AppDisplayState) o;
        g.i.b.b.c(item, "it");
        item.hidden = true;
        return g.f_2.a;
    }

    public static final EnableHiddenFlag INSTANCE = new EnableHiddenFlag();
}
