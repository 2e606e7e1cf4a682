/*
 * Cancel listener for the purchase dialog that reports user status -2, distinct from the button
 * codes 1 and -1 sent by BuyDialogListener.
 */
package mobi.evnevik.android.fbifingerprintpro.core;

import android.content.DialogInterface;

/**
 * 
 * 用在{@link BillingManager}购买对话框上，当用户取消订单
 *
 */
final class BillingCancelListener implements DialogInterface.OnCancelListener {

	final BillingManager manager;
	
	
	BillingCancelListener(final BillingManager manager) {
	    this.manager = manager;
	}
	
	
	@Override
	public void onCancel(DialogInterface dialog) {
		BillingManager.reportUserStatus(-2);
	}

}
