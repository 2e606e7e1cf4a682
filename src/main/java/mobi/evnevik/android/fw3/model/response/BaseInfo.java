/*
 * A serializable holder for the ad id; the fixed serialVersionUID keeps serialized extras readable
 * across builds as long as the fields stay compatible.
 */
package mobi.evnevik.android.fw3.model.response;

import java.io.Serializable;

/**
 * The "base" part of a server answer; it travels in the notification's extras.
 */
public class BaseInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String adId;

	public String getAdId() {
		return adId;
	}

	public void setAdId(String adId) {
		this.adId = adId;
	}
}
