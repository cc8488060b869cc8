package app.launcher;

/**
 * Shared action that does nothing and returns the unit value.
 */
public final class NoOpAction extends g.i.b.c implements g.i.a.a_2<g.f_2> {
    public NoOpAction() {
        super(0);
    }

    @Override // g.i.a.a_2
    public Object a() {
        return g.f_2.a;
    }

    public static final NoOpAction INSTANCE = new NoOpAction();
}
