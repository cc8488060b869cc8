/*
 * Shared stateless function that clears an AppDisplayState's hidden flag in place. HideAppAction
 * passes it to AppRegistry.updateMeta to unhide an app.
 */
package app.launcher;

public final class DisableHiddenFlag extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<AppDisplayState, kotlin.Unit> {
    public DisableHiddenFlag() {
        super(1);
    }

    @Override
    public kotlin.Unit invoke(AppDisplayState item) {
        g.i.b.b.c(item, "it");
        item.hidden = false;
        return kotlin.Unit.INSTANCE;
    }

    public static final DisableHiddenFlag INSTANCE = new DisableHiddenFlag();
}
