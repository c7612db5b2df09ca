/*
 * Checks the download pipeline below the screens. It covers the foreground service's notification
 * while downloads run and completed files matching the server's bytes. It also covers a failed
 * episode kept out of a new request and resumed when the activity starts again, and the Room
 * databases reopening with their rows. Tests queue work on the manager from DownloadSetup and poll
 * the task store; one test replaces the media route to force failures and restores it in finally.
 */
package top.calmetra.cycapp

import android.app.Notification
import androidx.room.Room
import com.arialyy.aria.core.Aria
import downloads.Failed
import entity.DownloadEntity
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.mediaBytes
import top.calmetra.cycapp.download.DownloadService
import top.calmetra.cycapp.scene.download.dao.DownloadDatabase
import top.calmetra.cycapp.ui.player.dao.ProgressDatabase

@RunWith(RobolectricTestRunner::class)
class DownloadTest : DownloadSetup() {
    @Test
    fun downloadRunsToCompletionWhileTheServiceShowsTheRunningCount() {
        // Created before any download, so the start command below finds both downloads running.
        val started = Robolectric.buildService(DownloadService::class.java).create()
        runBlocking { manager.download(7, "Glass River", "covers/7.jpg", listOf(episode(71, 0, "7/0.mp4"), episode(72, 1, "7/1.mp4"))) }
        // Started while both run, the service shows the count; the manager asked for it.
        val service = started.startCommand(0, 1).get()
        val shown = shadowOf(service).lastForegroundNotification.extras.getString(Notification.EXTRA_TEXT)
        assertEquals("2 videos downloading", shown)
        // The manager asked the system to start the service once downloads began.
        waitUntil { shadowOf(app.activity.application).peekNextStartedService()?.component?.className == DownloadService::class.java.name }

        // The service stops itself after the last download ends.
        waitUntil { shadowOf(service).isStoppedBySelf }
        waitUntil { tasks().size == 2 && tasks().all { it.completed } }
        tasks().forEachIndexed { index, task ->
            val bytes = mediaBytes("media/7/$index.mp4")
            // Each task keeps the video id, title, episode index and the file's exact size.
            assertEquals(listOf(7, "Glass River", index, bytes.size.toLong()), listOf(task.videoId, task.title, task.episode, task.fileSize))
            assertArrayEquals(bytes, File(task.filePath).readBytes())
        }
        assertTrue(Aria.download(this).allCompleteTask.map { it.id }.containsAll(tasks().map { it.id }))
    }

    @Test
    fun failedEpisodeIsNotAddedAgainAndResumesWhenTheActivityStartsAgain() {
        val media = AppDriver.server.rawRoutes["media/"]!!
        try {
            // Every media request gets a 503 with no body, so the download fails.
            AppDriver.server.rawRoutes["media/"] = { exchange -> exchange.sendResponseHeaders(503, -1); exchange.close() }
            runBlocking { manager.download(8, "Harbor Lights", "covers/8.jpg", listOf(episode(81, 0, "8/0.mp4"))) }
            waitUntil { tasks().singleOrNull()?.state == DownloadEntity.FAILED }
            assertEquals(Failed, manager.statusFlow(tasks().single().id).value)
        } finally {
            AppDriver.server.rawRoutes["media/"] = media
        }
        // Asks again for the failed episode plus a new one. Only the new one is added, and the
        // failed one is not restarted here.
        runBlocking { manager.download(8, "Harbor Lights", "covers/8.jpg", listOf(episode(81, 0, "8/0.mp4"), episode(82, 1, "8/1.mp4"))) }
        waitUntil { tasks().size == 2 && tasks()[1].completed }
        assertEquals(listOf(DownloadEntity.FAILED, DownloadEntity.COMPLETED), tasks().map { it.state })
        // Nothing is left running, since the failed task was not restarted.
        assertEquals(0, manager.downloader.runningCount.value)

        // A new activity start resumes the failed task, which then completes with the right bytes.
        AppDriver()
        waitUntil { tasks().all { it.completed } }
        assertArrayEquals(mediaBytes("media/8/0.mp4"), File(tasks()[0].filePath).readBytes())
    }

    @Test
    fun databasesReopenWithTheirSchemaAndKeepTheirRows() {
        runBlocking {
            manager.download(9, "Star Courier", "covers/9.jpg", listOf(episode(91, 0, "9/0.mkv")))
            graph.progressDao.save(9, 0, 5000)
            // Saving -1 after 5000 replaces the position, so the reopened row holds -1.
            graph.progressDao.save(9, 0, -1)
        }
        // Both databases are closed so they can be opened again by file name.
        graph.progressDatabase.close()
        graph.downloadDatabase.close()
        // Opening again checks each table against what the entities expect.
        val progress = Room.databaseBuilder(app.activity, ProgressDatabase::class.java, "progress.db").build().getProgressDao()
        val downloads = Room.databaseBuilder(app.activity, DownloadDatabase::class.java, "download.db").build().taskDao()
        runBlocking {
            assertEquals(-1L, progress.find(9, 0, true)?.position)
            assertEquals(null, progress.find(9, 0, false))
            assertEquals(listOf(91), downloads.urlIds(9))
        }
    }
}
