/*
 * Wraps a ComponentActivity and exposes the same instance again as owner, holding no other state.
 */
package component

import androidx.activity.ComponentActivity

/** Finds an activity's retained component through the activity's view model store. */
class RetainedComponentManager(@JvmField val activity: ComponentActivity) {
    @JvmField
    val owner: ComponentActivity = activity
}
