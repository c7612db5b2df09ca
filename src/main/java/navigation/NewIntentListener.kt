package navigation

import android.content.Intent
import androidx.core.util.Consumer
import ui.Navigator

/** Opens the route that a new intent names, while the app is running. */
class NewIntentListener(private val navigator: Navigator) : Consumer<Intent> {
    override fun accept(value: Intent) {
        value.getStringExtra("route")?.let { navigator.open(it) }
    }
}
