/*
 * When run, it reveals SettingsActivity's primary ad slot and, if the slot's last child is a text
 * view, puts a random count in it. It then reports the display with request type "1" and the
 * activity's ad sender.
 */
package mobi.evnevik.android.fbifingerprintpro;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Map;
import java.util.Random;

import mobi.evnevik.android.fw3.sysutil.ReportParams;
import mobi.evnevik.android.fw3.StatsAgent;

/**
 * Shows the primary ad slot with a count of 1 to 3 and reports it; does nothing once ads are removed.
 */
final class PrimaryAdTask implements Runnable {
    final SettingsActivity activity;

    PrimaryAdTask(SettingsActivity activity) {        
        this.activity = activity;        
    }
    
    @Override
    public void run() {
        
        // With ads removed, the slot stays as the layout left it and nothing is reported.
        if (!activity.removeAds) {
            
            final View slot = activity.findViewById(R.id.ad_primary);
            slot.setVisibility(View.VISIBLE);
            // A slot that is not a ViewGroup is still shown and reported, only without a count.
            if (slot instanceof ViewGroup) {
                ViewGroup group = (ViewGroup)slot;
                
                final int count = group.getChildCount();
                // With fewer than two children, no number is set.
                if (count >= 2) {
                    // 最后一个子视图显示 1 到 3 的随机数
                    View child = group.getChildAt(count - 1);
                    // Any other kind of last child is left unchanged.
                    if (child instanceof TextView) {
                    	Random r = new Random();
                        // nextInt(3) gives 0 to 2, so the shown value is 1, 2 or 3.
                        int num = r.nextInt(3) + 1;
                        TextView countView = (TextView) child;
                        countView.setText(String.valueOf(num));
                    }
                }
            }
            
            //report
            Map<String, String> params = ReportParams.create("1", activity.adStatus.getSender());
            StatsAgent.getInstance().reportServiceStatus(params);
        }        
    }
}
