package app.launcher;

/**
 * Shared updater that clears the hidden flag on an app's display state.
 */
public final class DisableHiddenFlag extends g.i.b.c implements g.i.a.b<AppDisplayState, g.f_2> {
    public DisableHiddenFlag() {
        super(1);
    }

    @Override // g.i.a.b
    public Object b(Object o) {
        AppDisplayState item = (AppDisplayState) o;
        g.i.b.b.c(item, "it");
        item.hidden = false;
        return g.f_2.a;
    }

    public static final DisableHiddenFlag INSTANCE = new DisableHiddenFlag();
}
