/*
 * Connects the downloader's running count to the download service. The service collects the count
 * and hands each value to a HandlerCallback as a Message.
 */
package downloader

import android.os.Message
import kotlinx.coroutines.flow.StateFlow
import top.calmetra.cycapp.download.DownloadService
import top.calmetra.cycapp.download.HandlerCallback

/** How many downloads run, as it changes. */
val VideoDownloadController.observeDownloads: StateFlow<Int> get() = downloadState.runningCount

/** Keeps the service's notification on the running count until it drops to zero, which stops the service. */
suspend fun DownloadService.observeDownloads() {
    val callback = HandlerCallback(this, videoDownloadController.observeDownloads)
    // Message.obtain(null, count) puts the count in what; collecting runs until the calling
    // coroutine ends.
    callback.observer.collect { count -> callback.handleMessage(Message.obtain(null, count)) }
}
