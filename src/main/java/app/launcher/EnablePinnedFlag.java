package app.launcher;

/**
 * Shared updater that sets the pinned flag on an app's display state.
 */
public final class EnablePinnedFlag extends g.i.b.c implements g.i.a.b<AppDisplayState, g.f_2> {
    public EnablePinnedFlag() {
        super(1);
    }

    @Override // g.i.a.b
    public Object b(Object o) {
        AppDisplayState item = (AppDisplayState) o;
        g.i.b.b.c(item, "it");
        item.pinned = true;
        return g.f_2.a;
    }

    public static final EnablePinnedFlag INSTANCE = new EnablePinnedFlag();
}
