/*
 * Holds the icon URI list as given, without copying it; parse always passes a non-null list, which
 * may be empty.
 */
package mobi.evnevik.android.fw3.model.response;

import java.util.List;

public final class IconConfig {
	private final List<String> iconUris;

	public IconConfig(List<String> iconUris) {
		this.iconUris = iconUris;
	}

	public List<String> getIconUris() {
		return iconUris;
	}

	public boolean hasIcons() {
		return !iconUris.isEmpty();
	}
}
