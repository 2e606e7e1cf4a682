/*
 * Dialog built from the hint_dialog layout. It tells the user the app is for entertainment and
 * cannot really recognise fingerprints, then leads into unlocking instructions; its OK button
 * dismisses it.
 */
package mobi.evnevik.android.fbifingerprintpro;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

/**
 * 
 * 解锁提示对话框
 * <p/>
 */
public final class UnlockHintDialog extends Dialog implements View.OnClickListener {

	public UnlockHintDialog(Context context) {
		super(context, R.style.HintDialog);
	}	
	
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.hd_status_ok) {
        	dismiss();
        }        
    }
  
    @Override
    protected void onCreate(Bundle savedInstanceState) {    	
    	super.onCreate(savedInstanceState);

        // The layout must be set before findViewById, which otherwise returns null for these
        // views.
        this.setContentView(R.layout.hint_dialog);
        
        // 标题
        TextView title = (TextView) findViewById(R.id.hd_title);
        title.setText(Html.fromHtml("这是一款娱乐软件"));
        
        // 文本
        TextView text = (TextView) findViewById(R.id.hd_text);
        // Html.fromHtml makes the font tag render this line in red.
        text.setText(Html.fromHtml("<font color=\"red\">无法真正识别指纹</font>"));
        
        // 问题
        TextView question = (TextView) findViewById(R.id.hd_question);
        question.setText(Html.fromHtml("接下来教你如何解锁"));
        
        View ok_btn = findViewById(R.id.hd_status_ok);
        // The dialog itself is the listener; onClick dismisses only for the OK button id.
        ok_btn.setOnClickListener(this);
    }

}
