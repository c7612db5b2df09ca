/*
 * Builds a service's component on the first generatedComponent call, from the application's
 * component, and returns that same object on every later call.
 */
package component

import android.app.Service
import app.ApplicationComponentImpl
import app.ServiceEntryPointHolder
import dagger.hilt.internal.GeneratedComponentManager

/** Creates a service's component from the application's, once. */
class ServiceComponentManager(service: Service) : GeneratedComponentManager<Any> {
    /**
     * lazy runs this block on the first read only and keeps its result. The casts throw if the
     * application or its component is of another type.
     */
    private val component by lazy {
        ServiceEntryPointHolder((service.application as GeneratedComponentManager<*>).generatedComponent() as ApplicationComponentImpl)
    }

    override fun generatedComponent(): Any = component
}
