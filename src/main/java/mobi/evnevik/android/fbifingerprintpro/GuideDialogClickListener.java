/*
 * Dialog click listener that ignores which button was pressed. It always runs
 * NewGuideActivity.handleDialogClick and then continueGuide on the same activity, in that order.
 */
package mobi.evnevik.android.fbifingerprintpro;

import android.content.DialogInterface;

final class GuideDialogClickListener implements
		android.content.DialogInterface.OnClickListener {

	final NewGuideActivity activity;

	GuideDialogClickListener(NewGuideActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		NewGuideActivity.handleDialogClick(activity);
		activity.continueGuide();
	}
}
