/*
 * Turns a server response string into a system notification and reports it. showNotification
 * parses the response, stores the adid and icon URIs, and downloads the icons. It then builds
 * click and clear PendingIntents that carry the same Bundle to HolderService, posts the
 * notification and sends a hit through Tracker. saveNotifyState records a state value together
 * with today's date in the default shared preferences.
 */
package mobi.evnevik.android.fw3.sysutil;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import mobi.evnevik.android.fw3.HolderService;
import mobi.evnevik.android.fw3.Tracker;
import mobi.evnevik.android.fw3.util.DebugLog;
import mobi.evnevik.android.fw3.core.download.IconDownloader;
import mobi.evnevik.android.fw3.model.response.BaseInfo;
import mobi.evnevik.android.fw3.model.response.IconConfig;
import mobi.evnevik.android.fw3.model.response.NotifyConfig;
import mobi.evnevik.android.fw3.model.response.NotifyData;
import mobi.evnevik.android.fw3.model.response.NotifyResponse;

public final class NotificationHelper {

    /**
     * Click and clear intents get different request codes. With notifyId 5, for example, they get
     * 5 and 105, so each keeps its own PendingIntent even though both carry the same extras.
     */
    private static PendingIntent buildPendingIntent(
            Context context, boolean isClickAction, int notifyId, Bundle bundle) {
        int requestCode = notifyId;
        if (!isClickAction) {
        	// Notice: Must not the same
            requestCode = 100 + notifyId;
        }
        String actionStr = isClickAction ? "tcu3.notifycku.intent.action.CLICK" : "tcu3.notifycku.intent.action.CLEAR";
        Intent intent = new Intent();
        intent.setAction(actionStr);
        intent.setPackage(context.getPackageName());
        intent.setClass(context, HolderService.class);
        intent.putExtras(bundle);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent. A later
        // notification with the same id therefore delivers the newest bundle.
        PendingIntent pi = PendingIntent.getService(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return pi;
    }

    public static void showNotification(Context context, String respString) {
        DebugLog.d(respString);
        NotifyResponse notifyMsg = null;
        try {
            notifyMsg = NotifyResponse.parse(respString);
        } catch (Exception e) {
            StatHelper.reportFailure(-11, e.getMessage(), StatHelper.defaultExtra());
            return;
        }
        DebugLog.d(notifyMsg.toString());

        NotifyConfig notifyCfg = notifyMsg.getBody().getNotifyConfig();
        IconConfig config = notifyMsg.getBody().getIconConfig();
        NotifyData notifyData = notifyCfg.getNotifyData();

        // When notifications are disabled, nothing is stored, shown or reported.
        if (notifyCfg.isEnabled()) {
            // store
            String adid = notifyMsg.getBase().getAdId();
            notifyData.setAdId(adid);
            NotifyStore.saveIconUris(config.getIconUris(), adid);

            // cache icon
            List<String> iconUris = null;
            if (config.hasIcons()) {
                iconUris = config.getIconUris();
            }
            BaseInfo baseInfo = notifyMsg.getBase();
            String title = notifyData.getTitle();
            String text = notifyData.getText();
            
            // The app's icon resource id serves as both the notification id and its small icon.
            // Each new notification therefore replaces the previous one, and -1 is used when
            // AppInfo is null.
            int notifyId = -1;
            AppInfo appInfo = AppInfo.fromContext(context);
        	if (appInfo != null) {
        		notifyId = appInfo.icon;
        	}
            IconDownloader downloader = new IconDownloader(context);
            // iconUris is still null here when the config reports no icons, and that null is what
            // download receives.
            List<String> nfIcons = downloader.download(iconUris);
            // The downloader is shut down as soon as download returns, so it is used for this one
            // call only.
            downloader.shutdown();

            NotifyStore.saveIcons(context, nfIcons);

            Bundle bundle = new Bundle();
            bundle.putSerializable("notifycku", notifyData);
            // This cast succeeds only if the list returned by download implements Serializable.
            bundle.putSerializable("notifyckuicon", (Serializable) nfIcons);
            bundle.putSerializable("base", baseInfo);
            bundle.putString("adid", adid);
            
            PendingIntent clickPi = buildPendingIntent(context, true, notifyId, bundle);
            PendingIntent clearPi = buildPendingIntent(context, false, notifyId, bundle);
            
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notifyObj = new Notification(notifyId, title, System.currentTimeMillis());
            // FLAG_AUTO_CANCEL removes the notification when it is tapped. deleteIntent sends
            // clearPi when the user dismisses the notification instead.
            notifyObj.flags = Notification.FLAG_AUTO_CANCEL;
            notifyObj.deleteIntent = clearPi;
            notifyObj.setLatestEventInfo(context, title, text, clickPi);
            nm.notify(notifyId, notifyObj);

            // report ------------------------------------
            Map params = ReportParams.create("2", notifyMsg.getBase());
            // The adid set on notifyData above is read back here, so the report carries the
            // response's ad id.
            params.put("adid", notifyData.getAdId());
            Tracker.getInstance().sendNotifyHit(params);
        }
    }

    /**
     * Synchronized on the class, so concurrent saves do not interleave. commit writes
     * synchronously and returns whether the write succeeded.
     */
    public static synchronized boolean saveNotifyState(Context context, int state) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("tcu3_notifycku_state", state);
        editor.putString("tcu3_notifycku_dt", DateUtil.today());
        return editor.commit();
    }

}
