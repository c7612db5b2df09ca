/*
 * Supplies an activity's component built on the application graph. It is created on first request
 * and reused after.
 */
package component

import androidx.activity.ComponentActivity
import app.ActivityEntryPointHolder
import app.ApplicationComponentImpl
import dagger.hilt.internal.GeneratedComponentManager

/** Creates an activity's component from the application's, once. */
class ActivityComponentManager(activity: ComponentActivity) : GeneratedComponentManager<Any> {
    @JvmField
    val context = RetainedComponentManager(activity)

    private val component by lazy {
        // The application must be a component manager whose component is ApplicationComponentImpl,
        // or this cast throws.
        val graph = (activity.application as GeneratedComponentManager<*>).generatedComponent() as ApplicationComponentImpl
        ActivityEntryPointHolder(graph, activity)
    }

    /**
     * Returns the same holder on every call.
     */
    override fun generatedComponent(): Any = component
}
