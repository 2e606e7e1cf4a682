/*
 * SimpleAdapter whose image binding is handed to ImageLoader.setImage. SimpleAdapter's own
 * handling of bound string values as resource ids or URIs is not used.
 */
package mobi.evnevik.android.fw3.sysutil;

import android.content.Context;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

public final class ImageSimpleAdapter extends SimpleAdapter{

	public ImageSimpleAdapter(Context context, List<? extends Map<String,?>> data, 
		int resource,  String[] from, int[] to) {
		super(context, data, resource, from, to);
	}

	@Override
	public final void setViewImage(ImageView v, String value) {
		ImageLoader.setImage(v, value);
    }
	
}
