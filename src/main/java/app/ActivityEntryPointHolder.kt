/*
 * Connects an activity to the application graph. View model components are built from the graph's
 * factory classes, and MainActivity gets its download dispatcher from the graph.
 */
package app

import androidx.activity.ComponentActivity
import dagger.hilt.internal.GeneratedComponent
import entrypoint.ActivityEntryPoint
import top.calmetra.cycapp.MainActivity
import viewmodel.ViewModelComponentBuilder

/** An activity's component: it injects the activity and hands view models on to the graph. */
class ActivityEntryPointHolder(
    @JvmField val activityRetainedComponent: ApplicationComponentImpl,
    @JvmField val savedStateOwner: ComponentActivity,
) : ActivityEntryPoint, GeneratedComponent {
    /**
     * Uses the application graph's view model classes, so every activity sees the same set.
     */
    fun viewModelComponentBuilder() = ViewModelComponentBuilder(activityRetainedComponent.viewModelClasses)

    fun injectMainActivity(activity: MainActivity) {
        // The activity receives the graph's single lazily built dispatcher, not a new one.
        activity.videoDownloadDispatcher = activityRetainedComponent.downloadDispatcher
    }
}
