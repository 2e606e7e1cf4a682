package mobi.evnevik.android.fbifingerprintpro;

public final class ThemeAttrs {
    /**
     * Position here fixes each attribute's index when they are resolved together.
     */
    /**
     * Preference attributes: [0] value suffix, [1] seek bar enabled, [2] title colour.
     */
    public static final int[] preferenceAttrs = { R.attr.valueSuffix, R.attr.seekBarEnabled, R.attr.titleColor };

    public static final int[] attrs = { R.attr.background, R.attr.backgroundTile, R.attr.listBackground };
}
