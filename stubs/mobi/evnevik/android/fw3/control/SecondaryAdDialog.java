// Stand-in for the maker's second ad slot's dialog (slot "2").
package mobi.evnevik.android.fw3.control;

import android.content.Context;

import mobi.evnevik.android.fw3.data.model.AdSender;

public class SecondaryAdDialog extends PrimaryAdDialog {
	public SecondaryAdDialog(Context context, String data, AdSender sender) {
		super(context, data, "2");
	}
}
