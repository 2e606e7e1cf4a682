/*
 * Parses the value into a Uri and hands it to the view in one call.
 */
package mobi.evnevik.android.fw3.sysutil;

import android.net.Uri;
import android.widget.ImageView;

public final class ImageLoader {
	/**
	 * Shows a file path or a file, content or resource URI.
	 */
	public static void setImage(ImageView view, String value) {
		// A null value clears the image.
		view.setImageURI(value == null ? null : Uri.parse(value));
	}
}
