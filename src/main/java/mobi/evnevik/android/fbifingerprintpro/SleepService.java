/*
 * Started service that turns off the system lock screen through a KeyguardLock. It also listens
 * for call state and screen on/off broadcasts, and can bring up the fingerprint activity. onCreate
 * sets up the lock, the phone listener and the receiver. onStartCommand acts on the intent's
 * "reason" extra, and onDestroy removes the listener and receiver and forces the keyguard back on.
 * START_STICKY asks the system to restart the service after it is killed.
 */
package mobi.evnevik.android.fbifingerprintpro;

import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import mobi.evnevik.android.fbifingerprintpro.core.AppSettings;
import mobi.evnevik.android.fbifingerprintpro.core.SettingsHolder;

public class SleepService extends Service {
    @Override
    public void onCreate() {
        super.onCreate();

        this.settings = SettingsHolder.getInstance(this);
        this.keyguardManager = (KeyguardManager)this.getSystemService(KEYGUARD_SERVICE);
        // The lock is tagged with the package name plus "2".
        this.keyguardLock = this.keyguardManager.newKeyguardLock(this.getPackageName()+"2");
        this.telephonyManager = (TelephonyManager)this.getSystemService(TELEPHONY_SERVICE);
        // The shared listener instance is registered here and removed in onDestroy by passing the
        // same instance with LISTEN_NONE.
        this.telephonyManager.listen(CallStateListener.getInstance()
                , PhoneStateListener.LISTEN_CALL_STATE);
        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(this.screenReceiver, screenFilter);
    }

    @Override
    public int onStartCommand(Intent startIntent, int flags, int startId) {
        // A sticky restart can deliver a null intent; that case, and any unknown reason, leaves
        // the keyguard as it is.
        if(startIntent!=null){
            String reason = startIntent.getStringExtra("reason");
            if("disable.keyguard".equals(reason)){
                // A re-enable runs before the disable, and each is skipped while input is
                // restricted by the keyguard; the boot reason forces the disable regardless.
                this.reenableKeyguardIfNeeded(false);
                this.disableKeyguardIfNeeded(false);
            }
            else if("disable.keyguard.boot".equals(reason)){
                this.disableKeyguardIfNeeded(true);
            }
        }
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        this.unregisterReceiver(this.screenReceiver);
        this.telephonyManager.listen(CallStateListener.getInstance(), PhoneStateListener.LISTEN_NONE);
        // Forced so the system lock screen is restored even while the keyguard is showing.
        reenableKeyguardIfNeeded(true);
        super.onDestroy();
    }

    private void reenableKeyguardIfNeeded(boolean force){
        // force skips the restricted-input check; otherwise nothing is done while the keyguard is
        // up.
        if ( (!this.keyguardManager.inKeyguardRestrictedInputMode()) || force){
            this.keyguardLock.reenableKeyguard();
        }
    }

    // The screen went off outside a call: the lock screen comes up.
    void handleScreenState() {
        launchFingerPrintActivity(this);
    }

    // Brings the fingerprint screen to the front in a new task.
    static void launchFingerPrintActivity(SleepService service) {
        Intent intent = new Intent(service, FBIFingerPrintActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 and no flags; sending it starts the activity as a new task that clears
        // anything above an existing instance.
        PendingIntent pendingIntent = PendingIntent.getActivity(service, 0, intent, 0);
        try {
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    private void disableKeyguardIfNeeded(boolean force){
        if ( (!this.keyguardManager.inKeyguardRestrictedInputMode()) || force){
            this.keyguardLock.disableKeyguard();
        }
    }

    /**
     * Built at field init with this service; registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver screenReceiver = new ScreenStateReceiver(this);
    
    private KeyguardManager keyguardManager;
    private KeyguardManager.KeyguardLock keyguardLock;
    private TelephonyManager telephonyManager;

    AppSettings settings;

    /**
     * Returned from every onBind call.
     */
    private final IBinder binder = new SleepBinder(this);
    
    @Override
    public IBinder onBind(Intent intent) {
        return this.binder;
    }
}
