/*
 * Deferred action that calls showMenu on its MenuHelper with the stored activity when invoked. It
 * holds both references until then and returns Unit.
 */
package app.launcher;

import android.app.Activity;

public final class ShowAppInfoAction extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    @Override
    public kotlin.Unit invoke() {
        this.host.showMenu(this.activity);
        return kotlin.Unit.INSTANCE;
    }

    public ShowAppInfoAction(MenuHelper host, Activity activity) {
        super(0);
        this.host = host;
        this.activity = activity;
    }

    public final Activity activity;
    public final MenuHelper host;
}
