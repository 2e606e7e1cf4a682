/*
 * On each broadcast it is registered for, it sets the owning TCDigitalClock's text to the current
 * time in the clock's format and redraws it.
 */
package mobi.evnevik.android.fbifingerprintpro.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Date;

final class ClockTickReceiver extends BroadcastReceiver {
	final TCDigitalClock clockView;

	ClockTickReceiver(TCDigitalClock view) {
		super();
		clockView = view;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// TCDigitalClock sets timeFormat to null when detached, so a broadcast arriving after that
		// changes nothing.
		if (clockView.timeFormat != null) {
			String timeStr = clockView.timeFormat.format(new Date());
			clockView.setText(timeStr);
			clockView.invalidate();
		}
	}

}
