/*
 * List preference that shows its summary in the font it selects. The stored value is parsed as an
 * index into font_values, and that entry is loaded from assets as a Typeface.
 */
package mobi.evnevik.android.fbifingerprintpro;

import android.content.Context;
import android.graphics.Typeface;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class MyListPreference extends ListPreference {

    public MyListPreference(Context context) {
        super(context);
    }

    public MyListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        TextView summary = ((TextView) view.findViewById(android.R.id.summary));
        // A null or non-numeric stored value fails here with NumberFormatException.
        int index = Integer.parseInt(this.getValue());
        String path = getContext().getResources().getStringArray(R.array.font_values)[index];

        Typeface typeface = Typeface.createFromAsset(this.getContext().getAssets(), path);
        if (null != typeface) {
            summary.setTypeface(typeface);
        }
    }

}
