/*
 * Deferred action that clears one app's hidden flag through AppRegistry and then posts a
 * home-screen refresh, so the refresh follows the flag change.
 */
package app.launcher;

import studio.daldefen.stblauncher.HomeScreen;

public final class HideAppAction extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    @Override
    public kotlin.Unit invoke() {
        AppRegistry.INSTANCE.updateMeta(this.item, DisableHiddenFlag.INSTANCE);
        HomeScreen.postRefresh();
        return kotlin.Unit.INSTANCE;
    }

    public HideAppAction(IntentKey item) {
        super(0);
        this.item = item;
    }

    public final IntentKey item;
}
