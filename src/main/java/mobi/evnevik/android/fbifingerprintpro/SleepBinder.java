/*
 * Binder that carries a reference to the SleepService it was created with.
 */
package mobi.evnevik.android.fbifingerprintpro;

import android.os.Binder;

public final class SleepBinder extends Binder {
    final SleepService service;
    
    public SleepBinder(final SleepService service) {
        this.service = service;
    }
}
