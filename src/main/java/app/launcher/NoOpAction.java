/*
 * Shared zero-argument action that does nothing and returns Unit, for places where a menu action
 * is required but none applies.
 */
package app.launcher;

public final class NoOpAction extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public NoOpAction() {
        super(0);
    }

    @Override
    public kotlin.Unit invoke() {
        return kotlin.Unit.INSTANCE;
    }

    public static final NoOpAction INSTANCE = new NoOpAction();
}
