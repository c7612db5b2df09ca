/*
 * Robolectric uses this Test-prefixed class in place of MainApplication and calls its hooks around
 * each test; only afterTest acts.
 */
package top.calmetra.cycapp

import org.robolectric.TestLifecycleApplication
import java.lang.reflect.Method

/** The app under test: MainApplication, ending after each test the apps that the test started. */
class TestMainApplication : MainApplication(), TestLifecycleApplication {
    override fun beforeTest(method: Method) {}

    override fun prepareTest(test: Any) {}

    override fun afterTest(method: Method) = AppDriver.closeAll()
}
