package component

import androidx.activity.ComponentActivity
import app.ActivityEntryPointHolder
import app.ApplicationComponentImpl
import generated.GeneratedComponentProvider

/** Creates an activity's component from the application's, once. */
class ActivityComponentManager(activity: ComponentActivity) : GeneratedComponentProvider {
    @JvmField
    val context = RetainedComponentManager(activity)

    private val component by lazy {
        val graph = (activity.application as GeneratedComponentProvider).generatedComponent() as ApplicationComponentImpl
        ActivityEntryPointHolder(graph, activity)
    }

    override fun generatedComponent(): Any = component
}
