/*
 * A dialog preference holding an integer from 0 to max, chosen with a SeekBar and shown with an
 * optional suffix. The constructor reads defaultValue and max as raw android attributes, and reads
 * suffix, enabled and title color from the theme attributes. onCreateDialogView builds the
 * message, value and seek bar views and loads the persisted value; onBindDialogView then applies
 * max, progress and enabled. Every progress change is persisted at once and the change listener is
 * called, without waiting for the dialog to close.
 */
package mobi.evnevik.android.fbifingerprintpro.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import mobi.evnevik.android.fbifingerprintpro.ThemeAttrs;

public class SeekBarPreference extends DialogPreference implements
		SeekBar.OnSeekBarChangeListener, Disableable {
	private SeekBar seekBar;
	private TextView valueView, messageView;
	private String dialogMessage;
	private Context context;
	private String suffix;
	/**
	 * Comes from a theme attribute and greys out the seek bar inside the dialog. The separate
	 * disabled flag instead stops the dialog from opening.
	 */
	private boolean enabled = true;
	private int max, value = 0;
	private int defaultValue;
	private int titleColor = Color.BLACK;

	private boolean disabled = false;

	public SeekBarPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// E.g. android:max="60" gives max 60. When the attributes are missing, defaultValue is 0
		// and max is 100.
		defaultValue = attrs.getAttributeIntValue(
				"http://schemas.android.com/apk/res/android",
				"defaultValue", 0);
		max = attrs.getAttributeIntValue(
				"http://schemas.android.com/apk/res/android", "max", 100);
		CharSequence message = getDialogMessage();
		dialogMessage = message != null ? message.toString() : null;
		TypedArray tA = this.context.obtainStyledAttributes(attrs,
				ThemeAttrs.preferenceAttrs);
		suffix = tA.getString(0);
		// A suffix of "min" is stored as " min", so a value of 5 shows as "5 min".
		if (suffix != null) {
			suffix = suffix.trim();
			suffix = " " + suffix;
		}
		enabled = tA.getBoolean(1, true);
		titleColor = tA.getColor(2, Color.BLACK);
		tA.recycle();
	}

	private void updateValueText(int value) {
		String vstr = String.valueOf(value);
		if (suffix != null) {
			vstr = vstr + suffix;
		}
		valueView.setText(vstr);
	}

	@Override
	public final void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	@Override
	protected void onBindDialogView(View v) {
		super.onBindDialogView(v);
		seekBar.setMax(max);
		seekBar.setProgress(value);
		// setProgress only fires onProgressChanged when progress actually changes. A new bar
		// already sits at 0, so for 0 the text is filled in by hand here.
		if (value == 0) {
			updateValueText(value);
		}
		seekBar.setEnabled(enabled);
	}

	@Override
	protected void onBindView(View v) {
		super.onBindView(v);
		int titleid = ResourceIds.getIdByName("title");
		View title = v.findViewById(titleid);
		if (title != null && title instanceof TextView
				&& titleColor != Color.BLACK) {
			((TextView) title).setTextColor(titleColor);
		}
	}

	@Override
	protected void onClick() {
		if (!disabled) {
			super.onClick();
		}
	}

	@Override
	protected View onCreateDialogView() {
		LinearLayout.LayoutParams params = null;
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(6, 6, 6, 6);
		messageView = new TextView(context);
		if (dialogMessage != null) {
			messageView.setText(dialogMessage);
		}
		layout.addView(messageView);
		valueView = new TextView(context);
		valueView.setGravity(Gravity.CENTER_HORIZONTAL);
		valueView.setTextSize(32);
		params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.addView(valueView, params);
		seekBar = new SeekBar(context);
		// The listener is attached before the final setProgress, and valueView already exists
		// then. So a nonzero starting value fires onProgressChanged, which fills in the text and
		// persists it.
		seekBar.setOnSeekBarChangeListener(this);
		layout.addView(seekBar, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// Without persistence, value keeps whatever onSetInitialValue set.
		if (shouldPersist())
			value = getPersistedInt(defaultValue);
		seekBar.setMax(max);
		seekBar.setProgress(value);
		return layout;
	}

	@Override
	public void onProgressChanged(SeekBar seek, int value, boolean fromTouch) {
		updateValueText(value);
		if (shouldPersist())
			persistInt(value);
		callChangeListener(value);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seek) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seek) {
	}

	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
		super.onSetInitialValue(restoreValue, defaultValue);
		if (restoreValue) {
			// Restoring falls back to the XML default read in the constructor, not to the object
			// passed in.
			value = shouldPersist() ? getPersistedInt(this.defaultValue) : 0;
		} else {
			value = (Integer) defaultValue;
		}
	}
}
