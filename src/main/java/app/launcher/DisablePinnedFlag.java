/*
 * Shared stateless function that clears an AppDisplayState's pinned flag in place and returns
 * Unit, for meta updates that take a function.
 */
package app.launcher;

public final class DisablePinnedFlag extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<AppDisplayState, kotlin.Unit> {
    public DisablePinnedFlag() {
        super(1);
    }

    @Override
    public kotlin.Unit invoke(AppDisplayState item) {
        g.i.b.b.c(item, "it");
        item.pinned = false;
        return kotlin.Unit.INSTANCE;
    }

    public static final DisablePinnedFlag INSTANCE = new DisablePinnedFlag();
}
