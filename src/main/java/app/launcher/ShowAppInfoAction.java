package app.launcher;

import android.app.Activity;

/**
 * Action that asks the host to show its menu for the given activity.
 */
public final class ShowAppInfoAction extends g.i.b.c implements g.i.a.a_2<g.f_2> {
    @Override // g.i.a.a_2
    public Object a() {
        this.host.showMenu(this.activity);
        return g.f_2.a;
    }

    public ShowAppInfoAction(MenuHelper host, Activity activity) {
        super(0);
        this.host = host;
        this.activity = activity;
    }

    public final Activity activity;
    public final MenuHelper host;
}
