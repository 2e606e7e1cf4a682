/*
 * A switch preference that can be put in a disabled state. In that state clicks are ignored and
 * its switch widget is drawn disabled. Its title takes a theme color. The switch and title views
 * are found through platform ids looked up by name in ResourceIds.
 */
package mobi.evnevik.android.fbifingerprintpro.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.preference.SwitchPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import mobi.evnevik.android.fbifingerprintpro.ThemeAttrs;

public class MySwitchPreference extends SwitchPreference implements Disableable {
	private boolean disabled = false;
	private int titleColor = Color.BLACK;

	public MySwitchPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray tA = context.obtainStyledAttributes(attrs, ThemeAttrs.preferenceAttrs);
		// Reads index 2 of ThemeAttrs.preferenceAttrs. Black is the fallback and also means "leave
		// the title color alone" in onBindView.
		titleColor = tA.getColor(2, Color.BLACK);
		tA.recycle();
	}

	@Override
	public final void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	@Override
	protected void onBindView(View v) {
		super.onBindView(v);
		int switchid = ResourceIds.getIdByName("switchWidget");
		int titleid = ResourceIds.getIdByName("title");
		View swt = v.findViewById(switchid);
		if (swt != null) {
			// This runs only when the view is bound, so a setDisabled call shows on screen after
			// the next bind.
			if (disabled) {
				swt.setEnabled(false);
			} else {
				swt.setEnabled(true);
			}
		}
		View title = v.findViewById(titleid);
		if (title != null && title instanceof TextView
				&& titleColor != Color.BLACK) {
			((TextView) title).setTextColor(titleColor);
		}
	}

	@Override
	protected void onClick() {
		// Skipping super.onClick means the switch neither toggles nor gets persisted.
		if (!disabled) {
			super.onClick();
		}
	}
}
