/*
 * Runs as a foreground service while downloads are running, showing a notification with the
 * running count that opens MainActivity. Each start command reads the count: zero stops the
 * service, otherwise it enters the foreground and launches observeDownloads in a main-thread
 * scope. That scope is cancelled in onDestroy, ending the launched work, and START_STICKY asks the
 * system to restart the service after it is killed.
 */
package top.calmetra.cycapp.download

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import androidx.core.app.NotificationCompat
import dagger.hilt.android.AndroidEntryPoint
import downloader.VideoDownloadController
import downloader.observeDownloads
import javax.inject.Inject
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import top.calmetra.cycapp.MainActivity
import top.calmetra.cycapp.R

@AndroidEntryPoint
class DownloadService : Hilt_DownloadService() {

    @Inject
    lateinit var videoDownloadController: VideoDownloadController

    private val notificationManager: NotificationManager by lazy {
        getSystemService(NOTIFICATION_SERVICE) as NotificationManager
    }


    private var notificationChannel: NotificationChannel? = null

    override fun onBind(intent: Intent?): IBinder? = null


    private val serviceScope = MainScope()


    private val downloadHandler by lazy {
        Handler(
            Looper.getMainLooper(), HandlerCallback(
                context = this,
                observer = videoDownloadController.observeDownloads
            )
        )
    }


    /**
     * FLAG_IMMUTABLE sets the mutability that newer Android releases require.
     * FLAG_ACTIVITY_NEW_TASK is needed because the activity starts from outside any activity.
     */
    private val contentIntent by lazy {
        PendingIntent.getActivity(
            this,
            0,
            Intent(this, MainActivity::class.java).apply {
                action = Intent.ACTION_VIEW
                addCategory(Intent.CATEGORY_LAUNCHER)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            },
            PendingIntent.FLAG_IMMUTABLE
        )
    }

    fun createNotification(count: Int): Notification? {
        // A null result tells onStartCommand to stop the service instead of entering the
        // foreground.
        if (count == 0) return null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id must match the one given to the builder below. Creating a channel
            // that already exists does not reset its settings, so this can run on every call.
            notificationChannel = NotificationChannel("DOWNLOAD_CHANNEL_ID", getString(R.string.video_download_descriptoin), NotificationManager.IMPORTANCE_LOW).apply {
                description = getString(R.string.video_download_descriptoin)
            }
            // Null sound with low importance keeps progress updates silent.
            notificationChannel?.setSound(null, null)
            notificationChannel?.let { notificationManager.createNotificationChannel(it) }
        }
        return NotificationCompat.Builder(this, "DOWNLOAD_CHANNEL_ID")
            .setSmallIcon(com.calmetra.base.R.drawable.ic_baseline_cloud_download_24)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(getString(R.string.video_downloading_count, count))
            .setContentIntent(contentIntent)
            .build()
    }

    override fun onDestroy() {
        super.onDestroy()
        serviceScope.cancel()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val notification = createNotification(videoDownloadController.downloadState.runningCount.value)
        // The count is read once per start, so a command that finds no running downloads ends the
        // service.
        if (notification == null) {
            stopSelf()
            return super.onStartCommand(intent, flags, startId)
        }
        startForeground(FOREGROUND_NOTIFICATION_ID, notification)
        serviceScope.launch {
            observeDownloads()
        }
        return START_STICKY
    }

    companion object {
        const val FOREGROUND_NOTIFICATION_ID = 137173
    }
}
