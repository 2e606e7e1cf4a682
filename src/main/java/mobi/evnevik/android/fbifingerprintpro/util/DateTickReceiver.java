/*
 * On each broadcast it is registered for, it sets the owning TCDateView's text to today's date in
 * the view's dateFormat and redraws the view.
 */
package mobi.evnevik.android.fbifingerprintpro.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Date;

final class DateTickReceiver extends BroadcastReceiver {
	final TCDateView dateView;

	DateTickReceiver(TCDateView view) {
		super();
		dateView = view;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String dateStr = dateView.dateFormat.format(new Date());
		dateView.setText(dateStr);
		dateView.invalidate();
	}
}
