/*
 * ViewSwitcher factory producing white, anti-aliased TextViews with default gravity. Their text
 * size is the value NewGuideActivity.getDisplayMetrics returns for the size given at construction.
 */
package mobi.evnevik.android.fbifingerprintpro;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

final class TextViewFactory implements ViewSwitcher.ViewFactory {

	final NewGuideActivity activity;

	private final float textSize;

	TextViewFactory(NewGuideActivity activity, float textSize) {
		this.activity = activity;
		this.textSize = textSize;
	}

	public final View makeView() {
		TextView tv = new TextView(activity);
		tv.setTextSize(NewGuideActivity.getDisplayMetrics(activity.getApplicationContext(),
				textSize));
		tv.setTextColor(Color.WHITE);
		tv.getPaint().setAntiAlias(true);
		return tv;
	}
}
