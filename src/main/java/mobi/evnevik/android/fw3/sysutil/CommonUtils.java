/*
 * Groups stateless helpers: lenient integer parsing, fixed-format messages for JSON attribute
 * errors, a JSON lookup that rethrows with the attribute name, and queries of device state such as
 * external storage, foreground status, installed packages and the presence of su binaries. Each
 * method stands alone and none shares state.
 */
package mobi.evnevik.android.fw3.sysutil;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public final class CommonUtils {
	
	/**
	 * Returns 0 for null or unparsable input, so a literal "0" and bad input give the same result.
	 */
	public static int parseIntSafe(String num) {
		int ret = 0;
			if (num != null) {
            try {
              ret = Integer.valueOf(num).intValue();
            } catch (NumberFormatException e) {
            }
          }
          return ret;
        }
	
	public static String formatAttrEmpty(String attr) {
        return "attr["+attr+"] empty";
    }
	
	public static String formatAttrError(String attr, String reason){
		return "attr["+attr+"] error["+reason+"]";
	}
	
	/**
	 * Any failure of the lookup is rethrown as a plain Exception that names the attribute, without
	 * the original cause. This covers a null json, a missing attribute and a value that is not an
	 * object.
	 */
	public static JSONObject getJsonObject(JSONObject json, String attr)throws Exception{
		JSONObject ret = null;
		try{
			ret = json.getJSONObject(attr);
		}
		catch (Exception e) {
			throw new Exception("attr["+attr+"] not exist!");
		}
		return ret;
	}
	
	public static boolean isExternalStorageMounted(){
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
	
	/**
	 * Scans the running processes for one whose name equals this package name and whose importance
	 * is foreground. A process running under another name, such as a ":remote" one, never matches.
	 * Returns false when the system list is null.
	 */
	public static boolean isAppInForeground(Context context) {
    	boolean ret = false;
    	ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    	String processName = context.getPackageName();
    	List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
    	if(appProcesses == null) {
    		return ret;
    	}
    	Iterator<ActivityManager.RunningAppProcessInfo> iter = appProcesses.iterator();
    	while (iter.hasNext()) {
    		ActivityManager.RunningAppProcessInfo appProcess = 
      			(ActivityManager.RunningAppProcessInfo) iter.next();
    		
    		if (appProcess.processName.equals(processName) && 
    				appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
    			ret = true;
    			break;
    		}
    	}
    	return ret;
	}
	
	
	/**
	 * Starts from true and turns false only when the lookup throws NameNotFoundException.
	 */
	public static boolean isPackageInstalled(Context context, String packageName) {
		boolean ret = true;
		try {
			context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			ret = false;
		}
		return ret;
	}
	
	/**
	 * Returns null for a null context, an empty or null name, or a package that is not found.
	 */
	public static PackageInfo getPackageInfo(Context context, String packageName) {
		
        PackageInfo pi = null;
        if (context == null || TextUtils.isEmpty(packageName)) {
            return pi;
        }
        try {
        	pi = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException ignore) {
        }
        return pi;
    }
	
	/**
	 * Only the two fixed su paths are checked.
	 */
	public static boolean isRooted() {
		boolean ret = false;
		ret = fileExists("/system/bin/su") || fileExists("/system/xbin/su");
		return ret;
	}

	private static boolean fileExists(final String fname) {
		
		File file = new File(fname);
		return file.exists();
	}
	
}
