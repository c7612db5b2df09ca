/*
 * Each get call builds a new ApplicationComponentImpl for the application; nothing here caches the
 * result.
 */
package supplier

import app.ApplicationComponentImpl
import top.calmetra.cycapp.MainApplication

/** Creates the application's component, once, for Hilt's ApplicationComponentManager. */
class ComponentSupplier(private val application: MainApplication) : dagger.hilt.android.internal.managers.ComponentSupplier {
    override fun get(): Any = ApplicationComponentImpl(application)
}
