/*
 * Counts simulated scans while the guide's scan animation repeats, with the counters kept on
 * NewGuideActivity. A start resets the counters, and in guide step 1 it also counts one more scan
 * session. Each counted scan updates the count text, vibrates and plays a beep.
 */
package mobi.evnevik.android.fbifingerprintpro;

import android.view.animation.Animation;

final class GuideAnimationListener implements Animation.AnimationListener
{

    GuideAnimationListener(NewGuideActivity activity)
    {
        this.activity = activity;
    }

    public final void onAnimationEnd(Animation animation)
    {
    }

    public final void onAnimationRepeat(Animation animation)
    {
        // Only even repeats count as a scan. For example, repeats 0, 1, 2 and 3 give scanCount 1,
        // 1, 2 and 2, so one scan is counted per two animation cycles.
        if(activity.repeatCount % 2 == 0)
        {
        	activity.scanCount++;
        	activity.countText.setText(String.valueOf(activity.scanCount));
        	activity.vibrator.vibrate(30L);
        	// SoundPool.play arguments: sound id 1, half volume on both channels, priority 0, no
        	// loop, normal rate.
        	activity.soundPool.play(1, 0.5F, 0.5F, 0, 0, 1.0F);
            // In the first guide step, the first counted scan replaces the hint with the text
            // telling the user to release the finger after the vibration or beep.
            if(activity.guideStep == 0 && activity.scanCount == 1)
            	activity.hintText.setText("感觉到震动或听到滴滴音\n请放开手指");
        }
        activity.repeatCount++;
    }

    public final void onAnimationStart(Animation animation)
    {
    	activity.repeatCount = 0;
    	activity.scanCount = 0;
        if(activity.guideStep == 1)
        {
        	activity.scanStartCount++;
        }
    }

    final NewGuideActivity activity;

}
