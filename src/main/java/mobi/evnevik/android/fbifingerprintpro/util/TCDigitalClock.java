/*
 * A TextView that shows the current time in a pattern the user chose. On attach it reads the
 * "time_format" preference as an index into the time_formats array, shows the time once and
 * registers a ClockTickReceiver for the per-minute time-tick broadcast. On detach it unregisters
 * the receiver and clears both it and the format, so ticks update the view only while it is
 * attached.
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

public class TCDigitalClock extends TextView {

	SimpleDateFormat timeFormat;
	private BroadcastReceiver timeReceiver;

	public TCDigitalClock(Context context) {
		super(context);
	}

	public TCDigitalClock(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TCDigitalClock(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The index is stored as a string. E.g. "1" selects the second pattern, and the default
		// "0" selects the first.
		int timeformat = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(getContext()).getString(
				"time_format", "0"));
		timeFormat = new SimpleDateFormat(getContext().getResources().getStringArray(R.array.time_formats)[timeformat]);
		timeReceiver = new ClockTickReceiver(this);
		// The text is set here because the first tick may be up to a minute away.
		setText(timeFormat.format(new Date()));
		getContext().registerReceiver(timeReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		getContext().unregisterReceiver(timeReceiver);
		// ClockTickReceiver checks this null, so a tick delivered after detaching leaves the text
		// alone.
		timeFormat = null;
		timeReceiver = null;
	}
}
