/*
 * Runs one of six menu actions, chosen by the index given at construction. Every case casts the
 * receiver to ActionContext to get the activity and, where needed, the menu helper. Index 0
 * launches the system settings intent and index 1 the set-wallpaper intent. Index 2 opens a menu
 * built from HiddenAppsItemsBuilder and ShowAppInfoAction. Indices 3 to 5 toggle a ConfigPrefs
 * key, update the matching home-screen view if the activity is a HomeScreen, and then show the
 * menu again. Any other index ends in a throw.
 */
package unnamed;

import app.launcher.ConfigPrefs;
import app.launcher.DeviceUtils;
import app.launcher.HiddenAppsItemsBuilder;
import app.launcher.MenuHelper;
import app.launcher.ShowAppInfoAction;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import g.i.b.b;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.Objects;

import studio.daldefen.stblauncher.App;
import studio.daldefen.stblauncher.HomeScreen;
import studio.daldefen.stblauncher.R;

// Menu entry actions, chosen by index.
public final class ClickAction extends Lambda<Unit> implements Function0<Unit> {
    /**
     * This field is untyped, but every case casts it to ActionContext, so any other object makes
     * invoke throw ClassCastException.
     */
    public final Object receiver;
    /**
     * Selects the case in invoke. Only 0 through 5 are handled.
     */
    public final int index;

    @Override
    public final Unit invoke() {
        ConfigPrefs configPrefs = ConfigPrefs.INSTANCE;
        Unit unit = Unit.INSTANCE;
        switch (index) {
            case 0: {
                Activity activity = ((ActionContext) receiver).activity;
                // startActivity throws ActivityNotFoundException when no activity handles the
                // action, and nothing here catches it.
                activity.startActivity(new Intent("android.settings.SETTINGS"));
                return unit;
            }
            case 1: {
                Activity activity2 = ((ActionContext) receiver).activity;
                Intent intentf = new Intent();
                intentf.setAction("android.intent.action.SET_WALLPAPER");
                activity2.startActivity(intentf);
                return unit;
            }
            case 2: {
                ActionContext actionContext = (ActionContext) receiver;
                MenuHelper menuHelper = actionContext.menuHelper;
                Activity activity3 = actionContext.activity;
                // A context without a menu helper fails here with a NullPointerException, before
                // any menu is built.
                Objects.requireNonNull(menuHelper);
                b.c(activity3, "activity");
                DeviceUtils deviceUtils = DeviceUtils.INSTANCE;
                String title = App.app().getString(R.string.cfg_unhide_app);
                b.b(title, "App.app.getString(this)");
                HiddenAppsItemsBuilder itemsBuilder = HiddenAppsItemsBuilder.INSTANCE;
                ShowAppInfoAction action = new ShowAppInfoAction(menuHelper, activity3);
                new MenuHelper.MenuBuilder(itemsBuilder, action, title, "").display(activity3);
                return unit;
            }
            case 3: {
                Activity activity4 = ((ActionContext) receiver).activity;
                // The string returned by toggleValue is what visibilityFor later maps to the date
                // view's visibility.
                String txt = configPrefs.toggleValue("w_date");
                // The preference is toggled even when the activity is not a HomeScreen; in that
                // case only the view update is skipped.
                HomeScreen homeScreen = (HomeScreen) (activity4 instanceof HomeScreen?activity4:null);
                if (homeScreen != null) {
                    TextView textView = homeScreen.dateView;
                    // A HomeScreen whose dateView is still unset ends in a throw, after the
                    // preference has already been changed.
                    if (textView == null) {
                        b.e("date");
                        throw null;
                    }
                    textView.setVisibility(ConfigPrefs.visibilityFor(configPrefs, txt, null, 2));
                }
                ActionContext actionContext = (ActionContext) receiver;
                MenuHelper menuHelperm = actionContext.menuHelper;
                Activity activity5 = actionContext.activity;
                // The menu is shown again after the toggle, whether or not a HomeScreen was
                // updated.
                menuHelperm.showMenu(activity5);
                return unit;
            }
            case 4: {
                Activity activity6 = ((ActionContext) receiver).activity;
                // As in case 3, the returned string decides the time view's visibility through
                // visibilityFor.
                String str = configPrefs.toggleValue("w_time");
                HomeScreen homescreen = (HomeScreen) (activity6 instanceof HomeScreen?activity6:null);
                if (homescreen != null) {
                    TextView timeView = homescreen.timeView;
                    // An unset timeView throws after "w_time" has already been toggled.
                    if (timeView == null) {
                        b.e("time");
                        throw null;
                    }
                    timeView.setVisibility(ConfigPrefs.visibilityFor(configPrefs, str, null, 2));
                }
                ActionContext actionContext = (ActionContext) receiver;
                MenuHelper menuHelperl = actionContext.menuHelper;
                Activity activity7 = actionContext.activity;
                menuHelperl.showMenu(activity7);
                return unit;
            }
            case 5: {
                // The returned value is ignored here. Instead, the grid is laid out again from the
                // current configuration and item count.
                configPrefs.toggleValue("center");
                Activity activity8 = ((ActionContext) receiver).activity;
                HomeScreen homescreen = (HomeScreen) (activity8 instanceof HomeScreen?activity8:null);
                if (homescreen != null) {
                    GridView grid = homescreen.grid;
                    if (grid == null) {
                        b.e("grid");
                        throw null;
                    }
                    // The layout is recomputed with the grid's current item count, so the toggled
                    // setting is applied to the existing grid.
                    HomeScreen.updateGridLayout(homescreen, homescreen.getResources().getConfiguration(), grid.getCount());
                }
                ActionContext actionContext = (ActionContext) receiver;
                MenuHelper menuHelperl = actionContext.menuHelper;
                Activity activity9 = actionContext.activity;
                menuHelperl.showMenu(activity9);
                return unit;
            }
        }
        // Reached only for an index outside 0 to 5. Throwing null raises a NullPointerException.
        throw null;
    }

    public ClickAction(int index, Object receiver) {
        // The argument 0 is the Kotlin function arity, matching an invoke that takes no
        // parameters.
        super(0);
        this.index = index;
        this.receiver = receiver;
    }
}
