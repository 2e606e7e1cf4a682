/*
 * Keeps the premium flag and the channel it was bought through in the private "billing"
 * preferences file. getPremiumChannel returns "-1" when nothing was saved, and no method works
 * after close.
 */
package mobi.evnevik.android.fbifingerprintpro.core;

import android.content.Context;
import android.content.SharedPreferences;

public final class PremiumStore {

    private SharedPreferences prefs;

    public PremiumStore(final Context context) {
        prefs = context.getSharedPreferences("billing", Context.MODE_PRIVATE);
    }

    public void close() {
        prefs = null;
    }    

    public boolean savePremium(final String channel) {
        SharedPreferences.Editor editor = prefs.edit();
        
        // This commit stores the flag alone; the channel follows with the second commit, whose
        // result is returned.
        editor.putBoolean("premium", true).commit();
        editor.putString("premium_channel", channel);
        return editor.commit();
    }

    
    public boolean isPremium() {    	
    	return prefs.getBoolean("premium", false);
    }
    
    public String getPremiumChannel() {    	
		return prefs.getString("premium_channel", "-1");
	}
}
