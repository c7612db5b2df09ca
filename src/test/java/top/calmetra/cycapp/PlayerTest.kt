/*
 * Drives the running app to the player screen of one video at a time and checks the result in
 * three places: the PlayerScreenVM's uiState, the texts and toasts on screen, and the records the
 * in-memory server keeps in playerData, library and Accounts. open() is the way in: it sets the
 * sign-in token, sends the route and id as a new intent, and returns the view model the screen
 * made under the key "player$id". Server records are shared by all tests and are also touched from
 * the server's threads. So each read or write holds the record's lock, and a test removes what it
 * adds where other tests read it.
 */
package top.calmetra.cycapp

import android.view.KeyEvent
import android.view.WindowManager
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import androidx.lifecycle.ViewModelProvider
import app.ApplicationComponentImpl
import castdevice.CastDiscovery
import com.arialyy.aria.core.Aria
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import server.Accounts
import server.StoredHistory
import server.library
import server.playerData
import top.calmetra.cycapp.ui.player.PlayerScreenVM
import top.calmetra.cycapp.ui.player.uiState

@RunWith(RobolectricTestRunner::class)
class PlayerTest {
    /**
     * JUnit makes a new instance for each test, so each test starts its own app and waits for its
     * Home screen.
     */
    private val app = AppDriver().waitFor("Home")
    /**
     * The app's generated component, cast to its implementation, reaches the repositories that the
     * tests set or read directly: the sponsor token, the saved history and the download store.
     */
    private val graph = (app.activity.application as MainApplication).generatedComponent() as ApplicationComponentImpl
    private val url = AppDriver.server.url

    @After
    fun close() {
        // Removes the record of every download task Aria holds, so a task queued by the download
        // test is not left for the next test.
        Aria.download(this).taskList.orEmpty().forEach { Aria.download(this).load(it.id).removeRecord() }
        // The screen's loops and players end with it; Compose's main dispatcher, shared by the
        // tests, is left with nothing pending.
        app.controller.pause().stop().destroy()
        app.idle(200)
    }

    /** Opens the player of video [id], as a video of a list does, signed in with [token] (none: anonymous). */
    private fun open(id: Int, token: String = ""): PlayerScreenVM {
        // Set before the intent, since the screen starts its requests as soon as it opens.
        graph.sponsorRepository.token = token
        // newIntent hands the route and id to the already running activity rather than starting a
        // new one.
        app.controller.newIntent(Intent().putExtra("route", "player").putExtra("id", id))
        // The screen makes its view model (with the video's id); this one then gets it.
        waitUntil("player $id") { "player$id" in app.activity.viewModelStore.keys() }
        // Asking with the screen's own key and class returns the instance the screen made, not a
        // fresh one. Waiting for Episode 1 makes sure the episode list has loaded before the test
        // reads the state.
        return ViewModelProvider(app.activity)["player$id", PlayerScreenVM::class.java].also { app.waitFor("Episode 1") }
    }

    /**
     * Polls done for up to 15 s of wall-clock time, idling the app between tries. On timeout,
     * check throws an IllegalStateException whose message lists the texts on screen.
     */
    private fun waitUntil(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what; the screen shows ${app.texts()}" }
            app.idle()
        }
    }

    /**
     * Looks only at the latest toast, so it passes at once if that toast already has this text. A
     * repeat of the same toast needs shownToastCount instead, as the retry step below does.
     */
    private fun waitForToast(text: String) = waitUntil("toast $text") { ShadowToast.getTextOfLatestToast() == text }

    /**
     * The server answers on its pool threads, which also read and write playerData, so the list is
     * changed under its lock.
     */
    private fun cloudHistory(user: String, videoId: Int, route: String, index: Int, position: Long, time: Long) =
        synchronized(playerData) { playerData.history += StoredHistory(user, videoId, route, index, position, time) }

    /**
     * commit writes at once, so the record is on the device before the screen opens. The key is
     * progress_<video>_<episode index> and the value is position:time.
     */
    private fun localHistory(videoId: Int, index: Int, position: Long, time: Long) =
        app.activity.getSharedPreferences("player", Context.MODE_PRIVATE).edit().putString("progress_${videoId}_$index", "$position:$time").commit()

    @Test
    fun opensTheHistoryRouteAndPositionWithTheLocalRecordWinningATie() {
        // Signed in as the app signs in: through a login's session.
        val token = Accounts.signIn(Accounts.named("alice")!!).token
        // The cloud and device records for episode index 1 (shown as Episode 2) share time 100.
        // The tie goes to the device's position 12000, not the cloud's 30000.
        cloudHistory("alice", 4, "Line 2", 1, 30000, 100)
        localHistory(4, 1, 12000, 100)
        val vm = open(4, token)
        app.waitFor("> Episode 2").waitFor("Route: Line 2")
        waitUntil("play info") { vm.uiState().value.playInfo != null }
        assertEquals(12000L, vm.uiState().value.startPosition)
        // The episode's address was parsed into the server's media file.
        assertEquals(url + "media/4/422.mp4", vm.uiState().value.playInfo!!.url)

        // A newer cloud record wins.
        cloudHistory("alice", 5, "Line 1", 2, 40000, 200)
        // This device record's time, 199, is older than the cloud's 200, so the cloud position
        // 40000 is used; index 2 shows as Episode 3.
        localHistory(5, 2, 7000, 199)
        val newer = open(5, token)
        app.waitFor("> Episode 3")
        waitUntil("play info") { newer.uiState().value.playInfo != null }
        assertEquals(40000L, newer.uiState().value.startPosition)
    }

    @Test
    fun listsTheVideosCommentsAndACommentsReplies() {
        open(1)
        app.click("Comments").waitFor("ana: Who composed the music?").waitFor("mei: The harbor scenes are beautiful.")
        app.click("3 replies").waitFor("Replies").waitFor("ken: Agreed, the fog shots especially.").waitFor("mei: Watching it again tonight.")
    }

    @Test
    fun playsTheNextAndPreviousEpisode() {
        val vm = open(3)
        // The player keeps the screen on and takes the play/pause key.
        assertTrue(app.activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0)
        val playPause = KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
        // true means the activity handled the media key rather than passing it on.
        assertTrue(app.activity.onKeyDown(playPause, KeyEvent(KeyEvent.ACTION_DOWN, playPause)))
        app.waitFor("Paper Kites Episode 1").click("Next").waitFor("Paper Kites Episode 2").waitFor("> Episode 2")
        assertEquals(url + "media/3/312.mp4", vm.uiState().value.playInfo!!.url)
        // Episode 2 is this route's last, so the Next button is gone.
        assertTrue("no next after the last", "Next" !in app.texts())
        app.click("Previous").waitFor("> Episode 1")
        assertEquals(url + "media/3/311.mp4", vm.uiState().value.playInfo!!.url)
    }

    @Test
    fun parsesFlaggedAddressesAndToldWhenParsingFails() {
        // Episode 3 of route Line 2 is an address the server cannot parse.
        cloudHistory("mei", 2, "Line 2", 2, 0, 100)
        val vm = open(2, "mei-token")
        waitForToast("解析视频链接出现问题")
        app.waitFor("Error: PARSE_URL")
        assertEquals(null, vm.uiState().value.playInfo)
        // Retry parses the episode's address again, and is told again.
        val toasts = ShadowToast.shownToastCount()
        app.click("Retry")
        waitUntil("a second parse") { ShadowToast.shownToastCount() > toasts }
        assertEquals("解析视频链接出现问题", ShadowToast.getTextOfLatestToast())
        // Episode 2 of the same route parses, and its address fills the play info that the failure
        // left null.
        app.click("Episode 2")
        waitUntil("parsed address") { vm.uiState().value.playInfo?.url == url + "media/2/222.mp4" }
    }

    @Test
    fun savesTheProgressOnTheDeviceAndInTheCloudAndKeepsFavourites() {
        val vm = open(11, "ken-token")
        waitUntil("play info") { vm.uiState().value.playInfo != null }
        // What the player view reports while playing; a position of 0 is not saved.
        vm.onProgressChanged(0, 60000)
        vm.onProgressChanged(15000, 60000)
        app.waitFor("Saved at 15 s")
        // The device record sits under episode index 0, the episode that opened.
        assertEquals(15000L, graph.historyRepository.getHistory(11, 0, false)!!.position)
        // The cloud save reaches the server on its threads, so the test polls for it instead of
        // checking once.
        waitUntil("cloud record") { synchronized(playerData) { playerData.history.any { it.user == "ken" && it.videoId == 11 && it.position == 15000L } } }
        // The video joined Ken's watched list (taken off again: other tests read it); his
        // favourites are his collect list.
        assertTrue(synchronized(library) { library.history.removeAll { it.user == "ken" && it.videoId == 11 } })
        app.click("Favourite").waitFor("In favourites")
        assertTrue(synchronized(library) { library.collect.any { it.user == "ken" && it.videoId == 11 } })
        // The second click takes the video out again, leaving Ken's collect list as it was before
        // the test.
        app.click("Favourite").waitFor("Not in favourites")
        assertTrue(synchronized(library) { library.collect.none { it.user == "ken" && it.videoId == 11 } })
    }

    @Test
    fun loadsSearchesAndSendsDanmakuAlsoFullScreen() {
        val vm = open(7)
        // The first two minutes of danmaku load; the one at 0 s shows.
        app.waitFor("Danmaku: 2").waitFor("First!")
        // A message of only a space counts as empty: it is refused with a toast and adds no
        // danmaku, since the count below goes from 2 to just 3 after one real send.
        vm.sendDanmaku(0, " ")
        waitForToast("弹幕内容不能为空")
        vm.sendDanmaku(0, "Hello from the test")
        waitForToast("弹幕已发送")
        app.waitFor("Danmaku: 3").waitFor("Hello from the test")
        // Lowercase "hello" finds "Hello from the test", so the search ignores case. The result
        // line gives the danmaku's time, 0 s.
        vm.searchDanmaku("hello")
        app.waitFor("0 s: Hello from the test")
        // Full screen turns to landscape and keeps the danmaku showing.
        app.click("Full screen").waitFor("Exit full screen").waitFor("Hello from the test")
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, app.activity.requestedOrientation)
        app.click("Exit full screen").waitFor("Search danmaku")
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, app.activity.requestedOrientation)
    }

    @Test
    fun copiesTheLinkAndReports() {
        val vm = open(8)
        waitUntil("play info") { vm.uiState().value.playInfo != null }
        app.click("Copy link")
        val clipboard = app.activity.getSystemService(ClipboardManager::class.java)!!
        waitUntil("clipboard") { clipboard.primaryClip?.getItemAt(0)?.text == url + "media/8/811.mp4" }
        app.click("Report").click("Wrong episode")
        waitForToast("举报已提交")
        // Choosing Wrong episode reaches the server as reason 2.
        assertTrue(synchronized(playerData) { playerData.reports.any { it.videoId == 8 && it.reason == 2L } })
    }

    @Test
    fun handsTheRoutesEpisodesToTheDownloadManager() {
        // Gives the app's files dir 1 shl 20 = 1,048,576 blocks, all of them free and available,
        // before the download is queued.
        ShadowStatFs.registerStats(app.activity.filesDir, 1 shl 20, 1 shl 20, 1 shl 20)
        open(9)
        app.click("Download")
        // Polls the download store's task map until it holds a task for video 9 with urlId 911.
        waitUntil("download task") { graph.downloadStore.taskFlow.value.values.any { it.videoId == 9 && it.urlId == 911 } }
        app.waitFor("Episode 1 (")
    }

    @Test
    fun castsTheEpisodeToTheDevice() {
        val vm = open(10)
        waitUntil("play info") { vm.uiState().value.playInfo != null }
        app.click("Cast").waitFor("Living room TV").waitFor("Connected, playing")
        // CastDiscovery.tv is one shared device whose playing field holds the address last sent to
        // it.
        assertEquals(url + "media/10/1011.mp4", CastDiscovery.tv.playing)
    }

    @Test
    fun showsTheErrorOfAVideoThatIsNotThere() {
        // This does not go through open(). Video 99 has no info, so the Episode 1 that open()
        // waits for would never show; the token is cleared here instead.
        graph.sponsorRepository.token = ""
        app.controller.newIntent(Intent().putExtra("route", "player").putExtra("id", 99))
        app.waitFor("Error: LOAD_INFO")
        // Only the start of the toast is compared, so whatever follows that fixed text does not
        // matter.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("加载视频信息，发生错误"))
    }
}
