/*
 * Runnable that does nothing when run; it only holds the settings activity it was constructed
 * with.
 */
package mobi.evnevik.android.fbifingerprintpro;

final class NoopTask implements Runnable {
    final SettingsActivity activity;

    NoopTask(SettingsActivity activity) {        
        this.activity = activity;        
    }
    
    @Override
    public void run() {
        // do nothing
    }
}
