/*
 * Holds the running application process-wide; it stays null until set.
 */
package appcontext

import android.app.Application

/** The running application, for code that has no context of its own. */
object AppContextHolder {
    @JvmField
    var application: Application? = null
}
