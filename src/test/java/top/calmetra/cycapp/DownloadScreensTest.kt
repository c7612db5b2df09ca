/*
 * Checks the download screens against real downloads, which the app's manager runs through Aria
 * from the shared API server. Each test queues episodes and polls the store's task flow until they
 * reach the wanted state. It then reads the list, the running list and the local player through
 * AppDriver. Progress is written directly into the app's progress DAO and read back from the
 * screens and the player view model.
 */
package top.calmetra.cycapp

import androidx.lifecycle.ViewModelProvider
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.mediaBytes
import top.calmetra.cycapp.ui.player.LocalPlayerScreenVM

@RunWith(RobolectricTestRunner::class)
class DownloadScreensTest : DownloadSetup() {
    /**
     * The byte count of a file the server serves, since the screens report sizes in bytes.
     */
    private fun size(file: String) = mediaBytes("media/$file").size

    @Test
    fun downloadListGroupsEpisodesAndShowsASingleEpisodeWithItsLocalPosition() {
        runBlocking {
            manager.download(7, "Glass River", "covers/7.jpg", listOf(episode(71, 0, "7/0.mp4"), episode(72, 1, "7/1.mp4")))
            manager.download(9, "Star Courier", "covers/9.jpg", listOf(episode(91, 0, "9/0.mp4")))
            // Positions are saved in milliseconds, so 65000 shows as 65 s.
            graph.progressDao.save(9, 0, 65000)
        }
        // Three tasks: two episodes of one video and one of another.
        waitUntil { tasks().size == 3 && tasks().all { it.completed } }
        app.click("downloads")
            .waitFor("Glass River: 2 episodes, ${size("7/0.mp4") + size("7/1.mp4")} bytes")
            .waitFor("Star Courier E0: ${size("9/0.mp4")} bytes, at 65 s")
            .waitFor("No downloads running")
        // A position saved while the list shows is shown at once.
        runBlocking { graph.progressDao.save(9, 0, 7000) }
        app.waitFor("Star Courier E0: ${size("9/0.mp4")} bytes, at 7 s")
    }

    @Test
    fun runningListShowsEachUnfinishedTaskWithItsStatus() {
        val media = AppDriver.server.rawRoutes["media/"]!!
        val release = CountDownLatch(1)
        try {
            // The file's first half comes at once, the rest when released.
            AppDriver.server.rawRoutes["media/"] = { exchange ->
                val bytes = mediaBytes("media/5/0.mp4")
                exchange.responseHeaders.add("Content-Range", "bytes 0-${bytes.size - 1}/${bytes.size}")
                exchange.sendResponseHeaders(206, bytes.size.toLong())
                exchange.responseBody.write(bytes, 0, bytes.size / 2)
                exchange.responseBody.flush()
                release.await()
                exchange.responseBody.use { it.write(bytes, bytes.size / 2, bytes.size - bytes.size / 2) }
            }
            runBlocking { manager.download(5, "Paper Moon", "covers/5.jpg", listOf(episode(51, 0, "5/0.mp4"))) }
            app.click("downloads").click("Paper Moon episode 1 downloading").waitFor("1 running")
            app.waitFor("Paper Moon E0: downloading")
        } finally {
            // Releasing in finally lets the blocked server thread finish even when the test fails.
            // The original route then comes back for later tests.
            release.countDown()
            AppDriver.server.rawRoutes["media/"] = media
        }
        // Once the rest of the file is sent, the task completes and the running list empties.
        app.waitFor("No unfinished downloads").waitFor("0 running")
    }

    @Test
    fun localPlayerPlaysTheCompletedEpisodesInOrderAndSavesProgress() {
        runBlocking {
            manager.download(6, "Night Train", "covers/6.jpg", listOf(episode(61, 0, "6/0.mp4"), episode(62, 1, "6/1.mp4"), episode(63, 2, "6/2.mkv")))
            // A second call for the same video adds one more episode, making four tasks. The mkv
            // path has no file on the server and fails.
            manager.download(6, "Night Train", "covers/6.jpg", listOf(episode(64, 3, "6/3.mp4")))
            graph.progressDao.save(6, 1, 20000)
        }
        waitUntil { tasks().size == 4 && tasks().count { it.completed } == 3 && tasks()[2].state == entity.DownloadEntity.FAILED }
        // The episode that failed (no such file) is left out.
        app.click("downloads").click("Night Train: 3 episodes").waitFor("Night Train E0").waitFor("3 episodes, ${size("6/0.mp4") + size("6/1.mp4") + size("6/3.mp4")} bytes")
        // Fetches the view model that the local player screen created for video 6 under this key.
        val vm = ViewModelProvider(app.activity)["local6", LocalPlayerScreenVM::class.java]
        // Reads the url held by the player session's controller.
        val playing = { vm.playerSession.controller { error("released") }.url }
        assertEquals("file://" + tasks()[0].filePath, playing())
        // A "> " prefix marks the episode playing. On the first episode Next shows and Previous
        // does not, and the failed E2 is absent.
        assertEquals(listOf("Next", "> E0", "E1", "E3"), app.texts().filter { it.startsWith("> ") || it in listOf("E1", "E3", "Next", "Previous") })
        app.click("Next").waitFor("Night Train E1").waitFor("From 20 s")
        app.click("Next").waitFor("Night Train E3")
        assertEquals("file://" + tasks()[3].filePath, playing())
        // On the last completed episode, Next is gone.
        assertEquals(false, "Next" in app.texts())
        app.click("Previous").waitFor("Night Train E1")

        // Progress is saved for the episode playing; near its end (under 10 s left) it starts over.
        vm.onProgressChanged(30000, 100000)
        waitUntil { runBlocking { graph.progressDao.find(6, 1, true)?.position } == 30000L }
        // 95000 of 100000 leaves 5000 ms, under 10 s, so the saved position becomes -1.
        vm.onProgressChanged(95000, 100000)
        waitUntil { runBlocking { graph.progressDao.find(6, 1, true)?.position } == -1L }
    }
}
