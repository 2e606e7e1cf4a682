/*
 * Supplies the TextViews that a ViewSwitcher swaps in. Each view is white, anti-aliased and
 * centred horizontally. Its text size is the result of NewGuideActivity.getDisplayMetrics applied
 * to the size given at construction, and setTextSize reads that result as sp.
 */
package mobi.evnevik.android.fbifingerprintpro;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

final class CenteredTextViewFactory implements ViewSwitcher.ViewFactory {

	final NewGuideActivity activity;

	private final float textSize;

	CenteredTextViewFactory(NewGuideActivity activity, float textSize) {
		this.activity = activity;
		this.textSize = textSize;
	}

	public final View makeView() {
		TextView tv = new TextView(activity);
		tv.setTextSize(NewGuideActivity.getDisplayMetrics(activity.getApplicationContext(),
				textSize));
		tv.setGravity(Gravity.CENTER_HORIZONTAL);
		tv.setTextColor(Color.WHITE);
		tv.getPaint().setAntiAlias(true);
		return tv;
	}
}
