/*
 * Routes intents that arrive while the app is already running to the navigator.
 */
package navigation

import android.content.Intent
import androidx.core.util.Consumer
import ui.Navigator

/** Opens the route that a new intent names, while the app is running, with its other extras as the route's arguments. */
class NewIntentListener(private val navigator: Navigator) : Consumer<Intent> {
    override fun accept(value: Intent) {
        // An intent without extras opens nothing.
        val extras = value.extras ?: return
        @Suppress("DEPRECATION")
        val args = extras.keySet().filter { it != "route" }.map { it to extras.get(it) }
        // Nothing opens without a "route" extra; every other extra is passed on as a key and value
        // pair.
        value.getStringExtra("route")?.let { navigator.open(it, *args.toTypedArray()) }
    }
}
