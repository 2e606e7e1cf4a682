package mobi.evnevik.android.fbifingerprintpro;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Map;
import java.util.Random;

import mobi.evnevik.android.fw3.sysutil.ReportParams;
import mobi.evnevik.android.fw3.StatsAgent;

/**
 * Does nothing while the feature is enabled.
 */
final class CountdownTextUpdater implements Runnable {
    final SettingsActivity activity;

    CountdownTextUpdater(SettingsActivity activity) {        
        this.activity = activity;        
    }
    
    @Override
    public void run() {
        
        if (!activity.featureEnabled) {
            
            final View statuses = activity.findViewById(R.id.ad_primary);
            statuses.setVisibility(View.VISIBLE);
            if (statuses instanceof ViewGroup) {
                ViewGroup group = (ViewGroup)statuses;
                
                final int count = group.getChildCount();
                // With fewer than two children, no number is set.
                if (count >= 2) {
                    // 最后一个子视图显示 1 到 3 的随机数
                    View child = group.getChildAt(count - 1);
                    if (child instanceof TextView) {
                    	Random r = new Random();
                        // nextInt(3) gives 0 to 2, so the shown value is 1, 2 or 3.
                        int num = r.nextInt(3) + 1;
                        TextView count1 = (TextView) child;
                        count1.setText(String.valueOf(num));
                    }
                }
            }
            
            //report
            Map<String, String> params = ReportParams.create("1", activity.userStatus.getSender());
            StatsAgent.getInstance().reportServiceStatus(params);
        }        
    }
}
