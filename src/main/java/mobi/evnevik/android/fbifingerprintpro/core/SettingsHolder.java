package mobi.evnevik.android.fbifingerprintpro.core;

import android.content.Context;

/**
 * Settings holder for easier configuration management.
 * <p/>
 * Keeps a single shared {@link AppSettings} instance, created on first use.
 *
 */
public final class SettingsHolder {
    private static AppSettings instance;

    /**
     * The first caller's context is kept; contexts passed later are ignored.
     */
    public static AppSettings getInstance(final Context context) {
        if (instance == null) {
            instance = new AppSettings(context);
        }

        return instance;
    }
}
