/*
 * Runs on the handler's thread and turns each count message into either a refreshed foreground
 * notification or a stop of DownloadService.
 */
package top.calmetra.cycapp.download

import android.app.NotificationManager
import android.os.Handler
import android.os.Message
import kotlinx.coroutines.flow.StateFlow

/**
 * Shows a running count on the main thread: a message's `what` is the count. At zero the service
 * stops itself; otherwise its notification shows the count. [observer] is the count as it changes.
 */
class HandlerCallback(private val context: DownloadService, val observer: StateFlow<Int>) : Handler.Callback {
    override fun handleMessage(msg: Message): Boolean {
        val notification = context.createNotification(msg.what)
        // DownloadService decides when to stop by returning null for the count.
        if (notification == null) {
            context.stopSelf()
        } else {
            context.getSystemService(NotificationManager::class.java)!!
                .notify(DownloadService.FOREGROUND_NOTIFICATION_ID, notification)
        }
        // Returning true marks the message as handled, so the Handler's own handleMessage is not
        // called.
        return true
    }
}
