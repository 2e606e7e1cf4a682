/*
 * Runnable that, when the settings activity's ownEnabled flag is set, shows the ad banner and
 * reports charge status to StatsAgent; otherwise it does nothing.
 */
package mobi.evnevik.android.fbifingerprintpro;

import android.view.View;

import java.util.Map;

import mobi.evnevik.android.fw3.sysutil.ReportParams;
import mobi.evnevik.android.fw3.StatsAgent;

final class StatsReportTask implements Runnable {

    final SettingsActivity activity;

    StatsReportTask(SettingsActivity activity) {        
        this.activity = activity;        
    }
    
    @Override
    public void run() {
        if (activity.ownEnabled) {
            // Touches a view, so this must run on the UI thread.
            activity.findViewById(R.id.ad_banner).setVisibility(View.VISIBLE);
            // provide stats
            final Map<String, String> params = ReportParams.create("1", activity.adStatus.getSender());
            StatsAgent.getInstance().reportChargeStatus(params);
        }
    }
}
