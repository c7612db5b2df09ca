/*
 * Starts Countly crash and event reporting when the application starts. The reporting server
 * address comes from the request configuration.
 */
package app

import kotlinx.coroutines.CoroutineScope
import ly.count.android.sdk.Countly
import ly.count.android.sdk.CountlyConfig
import top.calmetra.cycapp.MainApplication
import util.SuspendBlock
import kotlin.coroutines.Continuation

/** Work that starts with the application, off the main thread: the crash and event reporting. */
class StartupBlock(private val application: MainApplication, completion: Continuation<*>?) : SuspendBlock<CoroutineScope>() {
    override suspend fun CoroutineScope.run() {
        // trimEnd removes every trailing slash, so a base URL ending in "/" or "//" is sent
        // without any.
        val config = CountlyConfig(application, "YOUR_COUNTLY_APP_KEY", (application.generatedComponent() as ApplicationComponentImpl).requestConfig.baseUrl.trimEnd('/'))
        // Crash reporting is switched on in the config before init, which reads it.
        Countly.sharedInstance().init(config.enableCrashReporting())
    }
}
