/*
 * A TextView that shows today's date in a pattern the user chose. On attach it reads the
 * "date_format" preference as an index into the date_formats array, shows the date once and
 * registers a DateTickReceiver for date-change broadcasts. On detach it unregisters the receiver
 * and drops both it and the format, so the view is updated only while attached.
 */
package mobi.evnevik.android.fbifingerprintpro.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import mobi.evnevik.android.fbifingerprintpro.R;

public class TCDateView extends TextView {

	SimpleDateFormat dateFormat;
	private BroadcastReceiver dateReceiver;

	public TCDateView(Context context) {
		super(context);
	}

	public TCDateView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TCDateView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The index is stored as a string. E.g. "2" selects the third pattern, and the default "0"
		// selects the first.
		int format = Integer.parseInt(PreferenceManager
				.getDefaultSharedPreferences(getContext()).getString(
						"date_format", "0"));
		dateFormat = new SimpleDateFormat(getContext().getResources()
				.getStringArray(R.array.date_formats)[format]);
		dateReceiver = new DateTickReceiver(this);
		setText(dateFormat.format(new Date()));
		getContext().registerReceiver(dateReceiver,
				new IntentFilter(Intent.ACTION_DATE_CHANGED));
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Unregistering needs the receiver registered in onAttachedToWindow, so the two calls must
		// stay paired.
		getContext().unregisterReceiver(dateReceiver);
		dateFormat = null;
		dateReceiver = null;
	}

}
