// Stand-in for the maker's ad dialogs: shows the ad's text; its remove-ads button reports the entry
// and sends the remove-ads broadcast with the slot number.
package mobi.evnevik.android.fw3.control;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import mobi.evnevik.android.fw3.TCUProEventReceiver;
import mobi.evnevik.android.fw3.data.model.AdSender;

public class PrimaryAdDialog extends AlertDialog {
	public PrimaryAdDialog(Context context, String data, AdSender sender) {
		this(context, data, "1");
	}

	PrimaryAdDialog(final Context context, String data, final String slot) {
		super(context);
		setMessage(data);
		setButton(BUTTON_POSITIVE, "Remove ads", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				TCUProEventReceiver.reportEntry(slot);
				TCUProEventReceiver.sendRemoveEntry(context, slot);
			}
		});
		setButton(BUTTON_NEGATIVE, "Close", (DialogInterface.OnClickListener) null);
	}
}
