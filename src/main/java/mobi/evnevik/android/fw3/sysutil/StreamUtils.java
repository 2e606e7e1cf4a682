/*
 * Opens streams from assets or file paths, reads a stream fully into a UTF-8 string, and closes
 * streams quietly. Failures are printed and turned into null returns, so callers must check for
 * null. None of these methods closes the input stream it is given; closing is left to
 * closeQuietly.
 */
package mobi.evnevik.android.fw3.sysutil;

import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public final class StreamUtils {
	public static InputStream openAsset(AssetManager am, String fileName){
		InputStream is = null;
		if (am!=null && !TextUtils.isEmpty(fileName)) {
			try {
				is = am.open(fileName);
			} catch (IOException e) {
				System.out.println(e.getMessage());
			}
		}
		return is;
	}
	
	public static InputStream openFile(String path){
		InputStream is = null;
		// A path is opened only while external storage is mounted, whatever directory the path
		// points to.
		if (CommonUtils.isExternalStorageMounted() && !TextUtils.isEmpty(path)) {
			File ff = new File(path);
			try {
				is = new FileInputStream(ff);
			} catch (Exception e) {
				System.out.println(e.getMessage());
			}
		}
		return is;
	}
	
	public static String readStreamToString(InputStream is){
		String ret = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
		try {
			byte[] temp = new byte[1024]; 
			int len = 0; 
			// The stream is read in 1 KB chunks until read returns -1.
			while((len = is.read(temp, 0, temp.length)) != -1){ 
				baos.write(temp, 0, len);
			}
		} catch (IOException e) {
			System.out.println(e.getMessage());
			// The finally block still runs after this return: it decodes and closes the buffer,
			// but its result is discarded and null is returned.
			return null;
		}finally{
			try {
				ret = baos.toString("UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			try {
				baos.close();
			} catch (IOException e) {
				System.out.println(e.getMessage());
			}
		}
		return ret;
	}
	
	public static void closeQuietly(InputStream stream) {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException ioe) {
            // ignore
        }
    }

	
}
