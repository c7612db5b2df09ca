/*
 * Injects MainActivity through its activity component the first time a context becomes available,
 * and skips later calls.
 */
package app

import android.content.Context
import androidx.activity.contextaware.OnContextAvailableListener
import top.calmetra.cycapp.Hilt_MainActivity
import top.calmetra.cycapp.MainActivity

/** Injects the activity once, when its context becomes available. */
class ContextAvailableInjector(private val activity: Hilt_MainActivity) : OnContextAvailableListener {
    override fun onContextAvailable(context: Context) {
        // The flag is set before injecting, so a second callback finds it set and does nothing.
        if (!activity.injected) {
            activity.injected = true
            (activity.generatedComponent() as ActivityEntryPointHolder).injectMainActivity(activity as MainActivity)
        }
    }
}
