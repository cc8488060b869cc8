/*
 * Shared stateless function that sets an AppDisplayState's hidden flag to true in place. The
 * single INSTANCE can be reused across updates.
 */
package app.launcher;

public final class EnableHiddenFlag extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<AppDisplayState, kotlin.Unit> {
    public EnableHiddenFlag() {
        super(1);
    }

    @Override
    public kotlin.Unit invoke(AppDisplayState item) {
        g.i.b.b.c(item, "it");
        item.hidden = true;
        return kotlin.Unit.INSTANCE;
    }

    public static final EnableHiddenFlag INSTANCE = new EnableHiddenFlag();
}
