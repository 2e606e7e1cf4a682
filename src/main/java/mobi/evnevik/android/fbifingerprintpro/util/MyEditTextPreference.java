/*
 * An edit-text preference whose editor dialog does not open while setDisabled(true) is in effect.
 * Unlike the checkbox, switch and seek bar variants, it changes nothing visually.
 */
package mobi.evnevik.android.fbifingerprintpro.util;

import android.content.Context;
import android.preference.EditTextPreference;
import android.util.AttributeSet;

public class MyEditTextPreference extends EditTextPreference implements
		Disableable {

	private boolean disabled = false;

	public MyEditTextPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	@Override
	protected void onClick() {
		if (!disabled) {
			super.onClick();
		}
	}

}
