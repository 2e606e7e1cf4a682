/*
 * Holds up to four ad tasks and their sender in plain fields with no synchronisation. isIdle is
 * the only logic and reports whether any held task is still pending.
 */
package mobi.evnevik.android.fw3;

import mobi.evnevik.android.fw3.data.model.AdSender;

public final class AdChannelHolder {
	private AdTask primaryAd;
	private AdTask secondaryAd;
	private AdTask tertiaryAd;
	private AdTask quaternaryAd;

	private AdSender sender;

	public final void setPrimaryAd(AdTask ad) {
		primaryAd = ad;
	}

	public final void setSecondaryAd(AdTask ad) {
		secondaryAd = ad;
	}

	public final void setTertiaryAd(AdTask ad) {
		tertiaryAd = ad;
	}

	public final void setQuaternaryAd(AdTask ad) {
		quaternaryAd = ad;
	}

	// idle when none of the held ads is still pending
	public final boolean isIdle() {
		// An unset slot counts as not pending, so a holder with no ads at all is idle, while one
		// pending ad among the four makes it busy.
		boolean pPending = primaryAd == null ? false : primaryAd.isPending();
		boolean sPending = secondaryAd == null ? false : secondaryAd
				.isPending();
		boolean tPending = tertiaryAd == null ? false : tertiaryAd.isPending();
		boolean qPending = quaternaryAd == null ? false : quaternaryAd
				.isPending();

		return !(pPending || sPending || tPending || qPending);
	}

	public final AdTask getPrimaryAd() {
		return primaryAd;
	}

	public final AdTask getSecondaryAd() {
		return secondaryAd;
	}

	public final AdTask getTertiaryAd() {
		return tertiaryAd;
	}

	public final AdTask getQuaternaryAd() {
		return quaternaryAd;
	}

	public final AdSender getSender() {
		return sender;
	}

	public final void setSender(AdSender sender) {
		this.sender = sender;
	}
}
