package unnamed;

import android.app.Activity;

import app.launcher.MenuHelper;

/**
 * What a settings menu action (ClickAction) acts on: the activity showing the menu and the menu's
 * helper.
 */
public final class ActionContext {
    public final Activity activity;
    public final MenuHelper menuHelper;

    public ActionContext(Activity activity, MenuHelper menuHelper) {
        this.activity = activity;
        this.menuHelper = menuHelper;
    }
}
