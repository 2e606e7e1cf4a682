/*
 * Handles a remove-entry event by calling restorePremium on BillingManager with this context, then
 * checking isPremium. A premium user gets a toast for content "1" to "4" and nothing for any other
 * content. A non-premium user is sent to BuyActivity.
 */
package mobi.evnevik.android.fbifingerprintpro;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import mobi.evnevik.android.fbifingerprintpro.core.BillingManager;
import mobi.evnevik.android.fw3.TCUProEventReceiver;

public class MyTCUProEventReceiver extends TCUProEventReceiver {

    @Override
    public final void handleRemoveEntry(Context context, String content) {
        BillingManager billingManager = BillingManager.getInstance();
        billingManager.setContext(context);
        billingManager.restorePremium();

        if (billingManager.isPremium()) {
            if ("1".equals(content) || "2".equals(content) || "3".equals(content) || "4".equals(content)) {
                Toast.makeText(context, R.string.already_buy_premium, Toast.LENGTH_SHORT).show();
            }
        } else {
            Intent intent = new Intent();
            intent.setClass(context, BuyActivity.class);
            // NEW_TASK is needed to start an activity from a receiver context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
