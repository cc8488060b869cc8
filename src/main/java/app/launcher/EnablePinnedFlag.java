/*
 * Shared stateless function that sets an AppDisplayState's pinned flag to true in place. The
 * single INSTANCE can be reused across updates.
 */
package app.launcher;

public final class EnablePinnedFlag extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<AppDisplayState, kotlin.Unit> {
    public EnablePinnedFlag() {
        super(1);
    }

    @Override
    public kotlin.Unit invoke(AppDisplayState item) {
        g.i.b.b.c(item, "it");
        item.pinned = true;
        return kotlin.Unit.INSTANCE;
    }

    public static final EnablePinnedFlag INSTANCE = new EnablePinnedFlag();
}
