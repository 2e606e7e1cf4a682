/*
 * Pairs the enabled flag with the notification content; parse builds the content even when the
 * flag is false.
 */
package mobi.evnevik.android.fw3.model.response;

public final class NotifyConfig {
	private final boolean enabled;
	private final NotifyData notifyData;

	public NotifyConfig(boolean enabled, NotifyData notifyData) {
		this.enabled = enabled;
		this.notifyData = notifyData;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public NotifyData getNotifyData() {
		return notifyData;
	}
}
