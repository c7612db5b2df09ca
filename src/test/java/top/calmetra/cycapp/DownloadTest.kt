package top.calmetra.cycapp

import android.app.Notification
import androidx.room.Room
import app.ApplicationComponentImpl
import com.arialyy.aria.core.Aria
import download.DownloadManager
import downloads.Failed
import entity.DownloadEntity
import java.io.File
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs
import server.mediaBytes
import top.calmetra.cycapp.download.DownloadService
import top.calmetra.cycapp.scene.download.dao.DownloadDatabase
import top.calmetra.cycapp.ui.player.dao.ProgressDatabase

@RunWith(RobolectricTestRunner::class)
class DownloadTest {
    private val app = AppDriver()
    private val graph = (app.activity.application as MainApplication).generatedComponent() as ApplicationComponentImpl
    private val manager = graph.downloadManager
    private val media = AppDriver.server.rawRoutes["media/"]!!

    init {
        // The device's free space, which Aria checks before it writes (Robolectric reports none).
        ShadowStatFs.registerStats(app.activity.filesDir, 1 shl 20, 1 shl 20, 1 shl 20)
    }

    @After
    fun forgetTasks() {
        // Aria's records and listeners outlive this app in the test JVM.
        Aria.download(this).taskList.orEmpty().forEach { Aria.download(this).load(it.id).cancel(true) }
        Aria.download(manager.downloader).unRegister()
        AppDriver.server.rawRoutes["media/"] = media
    }

    private fun episode(urlId: Int, index: Int, file: String) =
        DownloadManager.Episode(urlId, index, "E$index", AppDriver.server.url + "media/$file")

    private fun tasks() = graph.downloadStore.taskFlow.value.values.sortedBy { it.urlId }

    private fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out; tasks: ${tasks()}" }
            app.idle()
        }
    }

    @Test
    fun downloadRunsToCompletionWhileTheServiceShowsTheRunningCount() {
        // The host holds its answers until the service has shown the count.
        val hold = CountDownLatch(1)
        AppDriver.server.rawRoutes["media/"] = { exchange -> hold.await(); media(exchange) }
        runBlocking { manager.download(7, "Glass River", "covers/7.jpg", listOf(episode(71, 0, "7/0.mp4"), episode(72, 1, "7/1.mp4"))) }
        waitUntil { shadowOf(app.activity.application).peekNextStartedService() != null }
        val intent = shadowOf(app.activity.application).nextStartedService
        val service = Robolectric.buildService(DownloadService::class.java, intent).create().startCommand(0, 1).get()
        val shown = shadowOf(service).lastForegroundNotification.extras.getString(Notification.EXTRA_TEXT)
        assertEquals("2 videos downloading", shown)

        hold.countDown()
        waitUntil { shadowOf(service).isStoppedBySelf }
        waitUntil { tasks().size == 2 && tasks().all { it.completed } }
        tasks().forEachIndexed { index, task ->
            val bytes = mediaBytes("media/7/$index.mp4")
            assertEquals(listOf(7, "Glass River", index, bytes.size.toLong()), listOf(task.videoId, task.title, task.episode, task.fileSize))
            assertArrayEquals(bytes, File(task.filePath).readBytes())
        }
        assertTrue(Aria.download(this).allCompleteTask.map { it.id }.containsAll(tasks().map { it.id }))
    }

    @Test
    fun missingFileFailsAndStoredEpisodesAreNotAddedAgain() {
        runBlocking { manager.download(8, "Harbor Lights", "covers/8.jpg", listOf(episode(81, 0, "8/0.mkv"))) }
        waitUntil { tasks().singleOrNull()?.state == DownloadEntity.FAILED }
        assertEquals(Failed, manager.statusFlow(tasks().single().id).value)

        runBlocking { manager.download(8, "Harbor Lights", "covers/8.jpg", listOf(episode(81, 0, "8/0.mkv"), episode(82, 1, "8/1.mp4"))) }
        waitUntil { tasks().size == 2 && tasks()[1].completed }
        assertEquals(listOf(DownloadEntity.FAILED, DownloadEntity.COMPLETED), tasks().map { it.state })
        assertEquals(0, manager.downloader.runningCount.value)
    }

    @Test
    fun databasesReopenWithTheirSchemaAndKeepTheirRows() {
        runBlocking {
            manager.download(9, "Star Courier", "covers/9.jpg", listOf(episode(91, 0, "9/0.mkv")))
            graph.progressDao.save(9, 0, 5000)
            graph.progressDao.save(9, 0, -1)
        }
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
