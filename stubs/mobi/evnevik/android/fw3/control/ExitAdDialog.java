// Stand-in for the maker's exit dialog: shows the exit slot's ad; positive = exit and stop the lock
// service, neutral = exit only, negative = stay.
package mobi.evnevik.android.fw3.control;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import mobi.evnevik.android.fw3.AdTask;
import mobi.evnevik.android.fw3.data.model.AdSender;

public class ExitAdDialog extends AlertDialog {
	public ExitAdDialog(Context context, AdTask ad, AdSender sender) {
		super(context);
		setTitle("Exit");
		setMessage(ad == null ? "Exit the settings?" : ad.getData());
	}

	public void setOnExitListener(DialogInterface.OnClickListener listener) {
		setButton(BUTTON_POSITIVE, "Exit and stop the lock", listener);
		setButton(BUTTON_NEUTRAL, "Exit", listener);
		setButton(BUTTON_NEGATIVE, "Stay", listener);
	}
}
