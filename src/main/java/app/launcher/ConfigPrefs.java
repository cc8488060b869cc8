/*
 * Keeps string settings in the private "conf" SharedPreferences and maps on/off values to a toggle
 * icon or a view visibility. Both static helpers use the default when the value is null, and bit 2
 * of mask replaces that default with "on". Only the exact string "on" counts as on. toggleValue
 * reads the key, writes the opposite and reads it back.
 */
package app.launcher;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;

import studio.daldefen.stblauncher.App;

public final class ConfigPrefs {

    public static final ConfigPrefs INSTANCE = new ConfigPrefs();

    /**
     * Example: value null with mask 2 gives TOGGLE_SWITCH, while "ON" or "yes" gives
     * TOGGLE_SWITCH_OFF because the match is exact.
     */
    public static MaterialDrawableBuilder.IconValue switchStateFor(ConfigPrefs configPrefs, String value, String defaultAs, int mask) {
        // the flagged default is "on"; otherwise the passed default is used
        if ((mask & 2) != 0) {
            defaultAs = "on";
        }
        g.i.b.b.c(defaultAs, "defaultAs");
        if (value == null) {
            value = defaultAs;
        }
        return g.i.b.b.a(value, "on") ? MaterialDrawableBuilder.IconValue.TOGGLE_SWITCH : MaterialDrawableBuilder.IconValue.TOGGLE_SWITCH_OFF;
    }

    /**
     * Same rule as switchStateFor. For instance, value "off" gives View.GONE, so the view takes no
     * layout space rather than only becoming invisible.
     */
    public static int visibilityFor(ConfigPrefs configPrefs, String value, String defaultAs, int mask) {
        // the flagged default is "on"; otherwise the passed default is used
        if ((mask & 2) != 0) {
            defaultAs = "on";
        }
        g.i.b.b.c(defaultAs, "defaultAs");
        if (value == null) {
            value = defaultAs;
        }
        return g.i.b.b.a(value, "on") ? View.VISIBLE : View.GONE;
    }

    public final String getString(String key) {
        g.i.b.b.c(key, "key");
        SharedPreferences prefs = App.app().getSharedPreferences("conf", Context.MODE_PRIVATE);
        g.i.b.b.b(prefs, "App.app.getSharedPrefere…LE, Context.MODE_PRIVATE)");
        // Returns null for a key that was never stored, which the callers treat as on.
        return prefs.getString(key, null);
    }

    public final void putString(String key, String value) {
        g.i.b.b.c(key, "key");
        SharedPreferences prefs = App.app().getSharedPreferences("conf", Context.MODE_PRIVATE);
        g.i.b.b.b(prefs, "App.app.getSharedPrefere…LE, Context.MODE_PRIVATE)");
        // apply() updates the in-memory map at once and writes to disk later, so the getString in
        // toggleValue already sees the new value.
        prefs.edit().putString(key, value).apply();
    }

    public final String toggleValue(String key) {
        g.i.b.b.c(key, "key");
        // A missing key counts as on, as the switches and views show it, so the first toggle
        // stores "off".
        if (getString(key) == null || g.i.b.b.a(getString(key), "on")) {
            putString(key, "off");
        } else {
            putString(key, "on");
        }
        return getString(key);
    }
}
