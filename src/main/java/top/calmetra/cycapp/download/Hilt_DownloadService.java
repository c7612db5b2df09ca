/*
 * Base of DownloadService: it builds the Hilt component manager on first use and injects the
 * service once, in onCreate, before the subclass's own setup runs.
 */
package top.calmetra.cycapp.download;

import android.app.Service;

import app.ServiceEntryPointHolder;

import component.ServiceComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_DownloadService extends Service implements GeneratedComponentManager<Object> {
    /**
     * Volatile, so the double-checked read in getComponentManager sees a fully built manager.
     */
    public volatile ServiceComponentManager componentManager;
    /**
     * Guards only the first creation of componentManager.
     */
    public final Object componentLock = new Object();
    /**
     * True from the first onCreate on; it keeps injection to one run per instance.
     */
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        // Every call goes through the same manager, built on first use.
        return getComponentManager().generatedComponent();
    }

    public final ServiceComponentManager getComponentManager() {
        // Double-checked locking: the lock is only taken while the manager is still null, and only
        // one instance is ever stored.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new ServiceComponentManager(this);
                }
            }
        }
        return componentManager;
    }

    @Override
    public void onCreate() {
        // Injection runs once, before the service's own onCreate work.
        if (!injected) {
            // Set before injecting, so a failed injection is not tried again on this instance.
            injected = true;
            ((ServiceEntryPointHolder) generatedComponent()).injectDownloadService((DownloadService) this);
        }
        super.onCreate();
    }
}
