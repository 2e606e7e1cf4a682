/*
 * Click handler for the settings screen's exit confirmation. The positive button marks the service
 * as manually stopped, stops SleepService and closes the activity. The neutral button only closes
 * the activity and leaves the service running.
 */
package mobi.evnevik.android.fbifingerprintpro;

import android.content.DialogInterface;
import android.content.Intent;

import mobi.evnevik.android.fbifingerprintpro.core.AppSettings;

final class ExitConfirmListener implements DialogInterface.OnClickListener {
    final SettingsActivity activity;

    ExitConfirmListener(SettingsActivity activity) {        
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE: {
                // 标记为手动停止并结束服务
                AppSettings settings=new AppSettings(activity.getApplicationContext());
                settings.setManualStop(true);
                // The flag is committed before close, so later reads of manual_stop see true.
                settings.close();
                activity.stopService(new Intent(activity, SleepService.class));
                activity.finish();
                break;
            }
            case DialogInterface.BUTTON_NEUTRAL: {
                activity.finish();
                break;
            }
        }
    }
}
