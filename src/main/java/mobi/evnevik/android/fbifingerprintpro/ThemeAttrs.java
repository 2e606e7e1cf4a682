package mobi.evnevik.android.fbifingerprintpro;

public final class ThemeAttrs {
    /**
     * Position here fixes each attribute's index when they are resolved together.
     */
    public static final int[] attrs = { R.attr.background, R.attr.backgroundTile, R.attr.listBackground };
}
