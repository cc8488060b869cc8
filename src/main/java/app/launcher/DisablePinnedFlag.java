package app.launcher;

/**
 * Shared updater that clears the pinned flag on an app's display state.
 */
public final class DisablePinnedFlag extends g.i.b.c implements g.i.a.b<AppDisplayState, g.f_2> {
    public DisablePinnedFlag() {
        super(1);
    }

    @Override // g.i.a.b
    public Object b(Object o) {
        AppDisplayState item = (AppDisplayState) o;
        g.i.b.b.c(item, "it");
        item.pinned = false;
        return g.f_2.a;
    }

    public static final DisablePinnedFlag INSTANCE = new DisablePinnedFlag();
}
