/*
 * download hands each URI to a two-thread pool, where fetch streams it into the "notifycku" folder
 * under the app's files directory. It then waits for every task and collects the paths that
 * succeeded. The caller's thread blocks until all downloads end; shutdown stops the pool once no
 * more downloads are needed.
 */
package mobi.evnevik.android.fw3.core.download;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import mobi.evnevik.android.fw3.sysutil.StreamUtils;
import mobi.evnevik.android.fw3.util.DebugLog;

/**
 * Fetches notification icons into the app's files folder, off the calling thread.
 */
public final class IconDownloader {
	private final File dir;
	private final ExecutorService executor = Executors.newFixedThreadPool(2);

	public IconDownloader(Context context) {
		dir = new File(context.getFilesDir(), "notifycku");
	}

	/**
	 * Returns the local paths of the icons that were fetched; a failed one is skipped.
	 */
	public List<String> download(List<String> uris) {
		List<String> files = new ArrayList<String>();
		if (uris == null) {
			return files;
		}
		dir.mkdirs();
		List<Future<String>> results = new ArrayList<Future<String>>();
		for (int i = 0; i < uris.size(); i++) {
			final String uri = uris.get(i);
			// Files are named by position, so a later call overwrites icon_0, icon_1 and the rest
			// from an earlier call.
			final File target = new File(dir, "icon_" + i);
			results.add(executor.submit(new Callable<String>() {
				@Override
				public String call() {
					return fetch(uri, target);
				}
			}));
		}
		// Waiting in submission order keeps the results in input order minus the failures. For
		// example, with three URIs where the second fails, the list holds the icon_0 and icon_2
		// paths.
		for (Future<String> result : results) {
			try {
				String path = result.get();
				if (path != null) {
					files.add(path);
				}
			} catch (Exception e) {
				DebugLog.w("icon download interrupted: " + e);
			}
		}
		return files;
	}

	private static String fetch(String uri, File target) {
		InputStream in = null;
		try {
			in = new URL(uri).openStream();
			OutputStream out = new FileOutputStream(target);
			try {
				byte[] buffer = new byte[4096];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} finally {
				out.close();
			}
			return target.getAbsolutePath();
		} catch (Exception e) {
			DebugLog.w("icon " + uri + " skipped: " + e);
			// Deletes a partly written file, so a failed icon leaves nothing behind.
			target.delete();
			return null;
		} finally {
			StreamUtils.closeQuietly(in);
		}
	}

	/**
	 * After this, download's submit throws RejectedExecutionException.
	 */
	public void shutdown() {
		executor.shutdown();
	}
}
