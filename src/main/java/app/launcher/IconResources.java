package app.launcher;

public final class IconResources {
    /**
     * Resource ids, valid only against the same generated resource table.
     */
    public static final int[] iconIds = {2130903381, 2130903382};
}
