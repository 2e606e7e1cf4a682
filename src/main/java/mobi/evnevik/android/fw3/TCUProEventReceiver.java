/*
 * Carries remove-entry clicks as a broadcast within the package. sendRemoveEntry emits it with the
 * cid in the type2 extra, and onReceive catches it and hands that cid to the subclass's
 * handleRemoveEntry. reportEntry separately sends an entry statistic tagged with the cid and a rid
 * built from the client id.
 */
package mobi.evnevik.android.fw3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import mobi.evnevik.android.fw3.util.DebugLog;

public abstract class TCUProEventReceiver extends BroadcastReceiver {
	public abstract void handleRemoveEntry(Context context,
			String from_cid);

	public static void reportEntry(String cid) {
		ReportManager manager = ReportManager.getInstance();
		String rid = ReportManager.buildRid(manager.getClientId());
		Map<String, String> md = new HashMap<String, String>();
		md.put("reqtype", "1");
		md.put("rid", rid);
		md.put("type1", "1");
		md.put("type2", cid);
		manager.sendEntryStat(md);
	}

	public static void sendRemoveEntry(Context context, String cid) {
		if (context == null)
			return;

		// setPackage limits delivery to receivers in this app, so the onReceive below gets it; a
		// null context drops the event silently.
		Intent intent = new Intent("tcupro.common.intent.action.REMOVE_ENTRY_CLICKED");
		intent.setPackage(context.getPackageName());
		intent.putExtra("type2", cid);
		context.sendBroadcast(intent);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Any other action is ignored, so subclasses only see remove-entry clicks.
		if ("tcupro.common.intent.action.REMOVE_ENTRY_CLICKED".equals(action)) {
			String from_cid = intent.getStringExtra("type2");

			if (DebugLog.isEnabled()) {
				String text = "remove entry clicked\n"
						+ "from_adtype=" + from_cid;
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			}

			handleRemoveEntry(context, from_cid);
			return;
		}

	}

}
