// Stand-in for the material icon library's MaterialDrawableBuilder (not served by any registry):
// only the icon names this launcher uses.
package net.steamcrafted.materialiconlib;

public final class MaterialDrawableBuilder {
    private MaterialDrawableBuilder() {
    }

    /**
     * Reordering these changes the stub icon colours.
     */
    public enum IconValue {
        ARROW_ALL, EYE, EYE_OFF, IMAGE, INFORMATION, KEY, LAN, NETWORK_STRENGTH_3, NETWORK_STRENGTH_OFF, PIN,
        PIN_OFF, SETTINGS_OUTLINE, TOGGLE_SWITCH, TOGGLE_SWITCH_OFF, WIFI
    }
}
