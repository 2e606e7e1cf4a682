/*
 * Completion hook that BillingManager calls after activatePremium when the current activity
 * implements it.
 */
package mobi.evnevik.android.fbifingerprintpro.core;

public interface BillingCallback {

    /**
     * Notification of completion.
     */
    public void onComplete();
}
