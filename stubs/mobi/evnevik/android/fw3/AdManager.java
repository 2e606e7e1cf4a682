// Stand-in for the maker's ad service: every status answer, on the main thread, holds an available ad
// in each of the four slots; requests and clicks are logged by the ReportManager stand-in.
package mobi.evnevik.android.fw3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import mobi.evnevik.android.fw3.data.model.AdSender;
import mobi.evnevik.android.fw3.sysutil.StatUrls;

public final class AdManager {
	private static final AdManager instance = new AdManager();

	private Context context;
	private int requests;

	public static AdManager getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context;
	}

	public void requestStatus(final AdStatusListener listener, Map<String, String> params) {
		ReportManager.send(context, StatUrls.adUpdateHit, params);
		final String adId = String.valueOf(++requests);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				AdChannelHolder holder = new AdChannelHolder();
				holder.setPrimaryAd(new AdTask("Recommended app " + adId));
				holder.setSecondaryAd(new AdTask("Our app " + adId));
				holder.setTertiaryAd(new AdTask("Extra app " + adId));
				holder.setQuaternaryAd(new AdTask("Before you go: app " + adId));
				AdSender sender = new AdSender();
				sender.setAdId(adId);
				holder.setSender(sender);
				listener.onAdStatus(holder);
			}
		});
	}

	public void onStatusReceived() {
		ReportManager.send(context, StatUrls.statAdUpdateHit, new HashMap<String, String>());
	}

	public void reportPrimaryClick(Map<String, String> params) {
		ReportManager.send(context, StatUrls.iaaGiftHit, params);
	}

	public void reportSecondaryClick(Map<String, String> params) {
		ReportManager.send(context, StatUrls.iaaOwnHit, params);
	}
}
