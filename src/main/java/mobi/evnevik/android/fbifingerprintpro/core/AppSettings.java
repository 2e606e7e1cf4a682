/*
 * Typed wrapper over the app's default SharedPreferences. Each getter reads one key with a fixed
 * default, and each setter commits synchronously and returns whether the write succeeded. After
 * close the preferences reference is null, so every later call throws NullPointerException; create
 * a new instance instead.
 */
package mobi.evnevik.android.fbifingerprintpro.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class AppSettings {
    private SharedPreferences prefs;

    public AppSettings(final Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    private static boolean getBool(final SharedPreferences prefs, final String key, final boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    private static boolean putBool(final SharedPreferences prefs, final String key, final boolean value) {
        // commit writes before returning, unlike apply, so callers get a real success flag.
        return prefs.edit().putBoolean(key, value).commit();
    }

    
    public boolean isRemoveAds() {
        // Shares the key with enableRemoveAds, which can only set it to true.
        return getBool(prefs, "tcu_remove_ads", false);
    }
    
    
    // 是否手动停止服务
    public boolean setManualStop(boolean b) {
        // Same key as isManualStop; ExitConfirmListener writes true here when the user confirms
        // exit.
        return putBool(prefs, "manual_stop", b);
    }
    
  //购买成功通知
    public boolean enableRemoveAds() {
        return putBool(prefs, "tcu_remove_ads", true);
    }
    
    
    /*
     *  App 基本设置
     */

    public boolean isOwnEnabled() {
        return getBool(prefs, "enable_own", true);
    }    
      

    /*
     *  Charge banner
     */
    
    public boolean isCbEnabled() {
        return getBool(prefs, "cb_enable", true);
    }    


    public boolean isSysStatusBarShown() {
        return getBool(prefs, "cb_show_sys_status_bar", true);
    }

    
    public String getUnlockAnimSpeed() {
        // Stored as a string, with "2" when unset.
        return prefs.getString("unlock_anim_speed", "2");
    }
    
    
    
    public boolean isCbAutostart() {
        return getBool(prefs, "cb_autostart", false);
    }        
    
    
    public boolean isManualStop() {
        return getBool(prefs, "manual_stop", false);
    }

    
    public void close() {
        prefs = null;
    }
}
