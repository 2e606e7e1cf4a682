/*
 * Reports device capacities as formatted strings: the data partition and external storage totals
 * and free space, total and available RAM, and cpu0 frequency. Raw byte or kHz values come from
 * StatFs, ActivityManager, /proc/meminfo or sysfs, then pass through formatSize. formatSize
 * divides byte values (type 1) by 2^30 and frequencies (type 2) by 10^6, and prints two decimals.
 * A raw value of -1 marks a failure and comes out as the string "-1".
 */
package mobi.evnevik.android.fw3.sysutil;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;

public final class DeviceStorageInfo {
	
	
	
	// Reads cpu0's frequency: -1 min, 0 current, otherwise max; -1 on failure
	private static long readCpuFreq(int maxOrCur) {
		 String path = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";
		switch (maxOrCur) {
		case -1:
			path = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq";
			break;
		case 0:
			path = "/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq";
			break;
		case 1:
			path = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";
			break;
		default:
			break;
		}
		long freq = -1;
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader(path));
			String s = br.readLine();
			if (s != null) {
				s = s.trim();
			}else{
				// An empty file becomes "-1", so parseLong still yields the failure value.
				s = "-1";
			}
			freq = Long.parseLong(s);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return freq;
	}
	 
	 /**
	  * Returns -1 when external storage is not mounted. Block size and count are held as long, so
	  * their product is computed in long and cannot overflow int.
	  */
	 private static long getExternalStorageSize(boolean total){
			long ret = -1;
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {  
			    File externalDir = Environment.getExternalStorageDirectory();  
			    StatFs stat = new StatFs(externalDir.getPath());  
			    long blockSize = stat.getBlockSize();  
			    long totalBlockCount = stat.getBlockCount();
			    long countAvailableBlocks = stat.getAvailableBlocks();
			    long sizeAvailable = blockSize * countAvailableBlocks;  
			    long sizeTotal = blockSize * totalBlockCount; 
			    ret = sizeAvailable;
			    if (total) {
			    	ret = sizeTotal;
				}else{
					ret = sizeAvailable;
				}
			}
			return ret;
		}
	 
	 
	 
	/*
	 * data storage 
	 * */
	 public static String getDataStorageTotal() {
		 long ret = -1;  
		 
		    File data = Environment.getDataDirectory();  
		    StatFs stat = new StatFs(data.getPath());  
		    long blockSize = stat.getBlockSize();  
		    long totalBlockCount = stat.getBlockCount();  
		    ret = totalBlockCount * blockSize; 
		    
		    String result = formatSize(ret, 1); 
		    
		    return result;  
         
	}

	private static String formatSize(long size, int type) {
		String ret = "0.00";
		   // Type 1 divides by 1073741824, and any other type divides by 1000000. For example, a
		   // frequency of 1800000 kHz formats as "1.80", and 2147483648 bytes with type 1 formats
		   // as "2.00".
		   float mult = (type == 1 ? 1024 * 1024 * 1024f : 1000 * 1000f);  
		   float result = size / mult; 
		   // Only exactly -1 is kept as "-1"; any other negative value is divided and formatted
		   // like a real size.
		   if (size == -1) {
			   ret = String.valueOf(size);
		   }else{
			   DecimalFormat df = new DecimalFormat("#0.00"); 
			   ret = new StringBuilder(df.format(result)).toString(); 
		   }
		return ret;
	}

	/**
	 * A null context gives "-1". Otherwise availMem from MemoryInfo is formatted with type 1.
	 */
	public static String getAvailableMemory(Context context) {
        long ret = -1;  
           
        if (context == null) { 
        	ret = -1; 
        	}else{ 
        		 ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE); 
                 ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();  
                 am.getMemoryInfo(outInfo); 
                 ret = outInfo.availMem;
        	}
  
        return formatSize(ret, 1);
    }
	
	



	public static String getDataStorageAvailable() {
		long ret = -1;  
		 
	    File data = Environment.getDataDirectory();  
	    StatFs stat = new StatFs(data.getPath());  
	    long blockSize = stat.getBlockSize();  
	    long countAvailableBlocks = stat.getAvailableBlocks();
	    ret = countAvailableBlocks * blockSize; 
	    
	    String result = formatSize(ret, 1); 
	    
	    return result;  
	}
	
	public static String getTotalMemory() {
	        
			return formatSize(readMemTotal(), 1);
		    
	 }
	public static String getExternalStorageTotal(){
		return formatSize(getExternalStorageSize(true), 1);
		
	}
	public static String getExternalStorageAvailable() {
		
		return formatSize(getExternalStorageSize(false), 1);
	    
	}
		
	 public static String getMaxCpuFreqText() {
		 return formatSize(readCpuFreq(1), 2);
	 }
	 
	 public static String getCurCpuFreqText() {
		 return formatSize(readCpuFreq(0), 2);
	 }
	 
	 
	/*
	 * Reads the kB value of the first line of /proc/meminfo
	 * and returns it in bytes, -1 if the file cannot be read.
	 * */
	private static long readMemTotal(){
	        String path = "/proc/meminfo";
	        String firstLine = null;    
	        long totalRam = -1 ;  
	        FileReader fr = null;
	        BufferedReader br = null;  
	        try{  
	            fr = new FileReader(path);  
	            br = new BufferedReader(fr, 8192);  
	            firstLine = br.readLine();
	            String[] splitStr = firstLine.split("\\s+");  
	            if (splitStr.length >= 2) {
					// A line such as "MemTotal:  3882016 kB" splits into "MemTotal:", "3882016"
					// and "kB", and 3882016 * 1024 gives 3975184384 bytes. The kB figure must fit
					// in an int. The 1024L factor makes the multiplication long, so it does not
					// overflow.
					totalRam = Integer.valueOf(splitStr[1]).intValue() * 1024L;
				}
	        }catch (IOException e){  
	            e.printStackTrace();
	        }finally {
				if (br != null) {
					try {
						br.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
	        return totalRam;
	    }
		
}
