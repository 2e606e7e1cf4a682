// Stand-in for the maker's notification ad page: shows the notification's title and text.
package mobi.evnevik.android.fw3.control;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import mobi.evnevik.android.fw3.model.response.NotifyData;

public class ActivityNotifyCKU extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NotifyData data = (NotifyData) getIntent().getSerializableExtra("notifycku");
		TextView view = new TextView(this);
		view.setText(data == null ? "" : data.getTitle() + "\n" + data.getText());
		setContentView(view);
	}
}
