/*
 * Base class for download tests. It prepares Robolectric's storage for Aria, starts one app and
 * exposes the app's graph and download manager. After each test it clears Aria's records,
 * unregisters the manager's downloader and destroys the activity. It also has helpers that
 * describe an episode on the shared server, list tasks by url id and poll until a condition holds.
 */
package top.calmetra.cycapp

import android.content.Context
import android.os.Environment
import androidx.test.core.app.ApplicationProvider
import app.ApplicationComponentImpl
import com.arialyy.aria.core.Aria
import download.DownloadManager
import org.junit.After
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowStatFs

/** The started app with what Aria needs to download under Robolectric, and its records forgotten after each test. */
abstract class DownloadSetup {
    /**
     * Declared before the properties, so it runs before the app starts.
     */
    init {
        // The device's free space, which Aria checks before it writes (Robolectric reports none), and
        // its external storage, where Aria logs failures.
        ShadowStatFs.registerStats(ApplicationProvider.getApplicationContext<Context>().filesDir, 1 shl 20, 1 shl 20, 1 shl 20)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
    }

    protected val app = AppDriver()
    /**
     * The app's generated component, cast to its implementation to reach its members.
     */
    protected val graph = (app.activity.application as MainApplication).generatedComponent() as ApplicationComponentImpl
    protected val manager = graph.downloadManager

    @After
    fun forgetTasks() {
        // Aria's records and listeners outlive this app in the test JVM.
        Aria.download(this).taskList.orEmpty().forEach { Aria.download(this).load(it.id).removeRecord() }
        Aria.download(manager.downloader).unRegister()
        // The screens' loops and players end with the activity, leaving nothing for the next test.
        app.controller.pause().stop().destroy()
        // Idles 200 ms so work posted during destruction runs before the next test.
        app.idle(200)
    }

    protected fun episode(urlId: Int, index: Int, file: String) =
        DownloadManager.Episode(urlId, index, "E$index", AppDriver.server.url + "media/$file")

    /**
     * Tasks from the store's current map, sorted by url id so that indexes follow the episodes'
     * ids.
     */
    protected fun tasks() = graph.downloadStore.taskFlow.value.values.sortedBy { it.urlId }

    /**
     * Polls for up to 15 s of wall-clock time, idling between checks; the failure message lists
     * the tasks.
     */
    protected fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out; tasks: ${tasks()}" }
            app.idle()
        }
    }
}
