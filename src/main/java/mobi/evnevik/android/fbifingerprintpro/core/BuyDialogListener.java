/*
 * Button handler for the purchase dialog. The positive button opens BuyActivity and reports user
 * status 1, the negative button reports -1, and other buttons do nothing.
 */
package mobi.evnevik.android.fbifingerprintpro.core;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import mobi.evnevik.android.fbifingerprintpro.BuyActivity;

/**
 * 
 * 购买对话框监听,用在{@link BillingManager}购买对话框上
 *
 */
final class BuyDialogListener implements DialogInterface.OnClickListener {

    final BillingManager manager;
    
    
    BuyDialogListener(final BillingManager manager) {
        this.manager = manager;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
            // 打开购买页面
			final Context appContext = manager.activity.getApplicationContext();
	        final Intent buyIntent = new Intent(appContext, BuyActivity.class);    	
	        // The intent names BuyActivity through the application context, but it is started from
	        // the stored activity, which must be non-null here.
	        manager.activity.startActivity(buyIntent); 
	        
	        // 上报用户确认购买
			BillingManager.reportUserStatus(1);
		} else if (which == DialogInterface.BUTTON_NEGATIVE) {
			// 上报用户取消动作
			BillingManager.reportUserStatus(-1);			
		}
	}

}
