package app.launcher;

import studio.daldefen.stblauncher.R;

public final class IconResources {
    /**
     * The outline attributes, colour then width, in the ascending id order that public.xml pins.
     */
    public static final int[] outlineAttrs = {R.attr.outlineColor, R.attr.outlineWidth};
}
