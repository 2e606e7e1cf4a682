/*
 * Implemented by preferences that ignore clicks while setDisabled(true) is in effect.
 */
package mobi.evnevik.android.fbifingerprintpro.util;

public interface Disableable {
	public void setDisabled(boolean disabled);
}
