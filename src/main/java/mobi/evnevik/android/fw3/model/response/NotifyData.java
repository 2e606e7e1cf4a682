/*
 * Title and text are fixed at construction, while the ad id stays null until setAdId is called;
 * parse never sets it and keeps the ad id in BaseInfo instead.
 */
package mobi.evnevik.android.fw3.model.response;

import java.io.Serializable;

/**
 * What the notification shows.
 */
public final class NotifyData implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String title;
	private final String text;
	private String adId;

	public NotifyData(String title, String text) {
		this.title = title;
		this.text = text;
	}

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}

	public String getAdId() {
		return adId;
	}

	public void setAdId(String adId) {
		this.adId = adId;
	}
}
