package component

import android.app.Service
import app.ApplicationComponentImpl
import app.ServiceEntryPointHolder
import generated.GeneratedComponentProvider

/** Creates a service's component from the application's, once. */
class ServiceComponentManager(service: Service) : GeneratedComponentProvider {
    private val component by lazy {
        ServiceEntryPointHolder((service.application as GeneratedComponentProvider).generatedComponent() as ApplicationComponentImpl)
    }

    override fun generatedComponent(): Any = component
}
