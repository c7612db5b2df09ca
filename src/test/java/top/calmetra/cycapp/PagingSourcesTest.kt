/*
 * Checks each paging source against the shared API server's data. It uses the network client, data
 * repository and request config from a started app's graph. Sources are loaded with Refresh params
 * for a given key, so each page is fetched directly, and the assertions pin page contents,
 * ordering and the prev and next keys at page edges. Collect and history read the token, type id
 * and folder that library sets before loading. Two tests check that a refusal and an absent server
 * come back as LoadResult.Error.
 */
package top.calmetra.cycapp

import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import app.ApplicationComponentImpl
import comment.Comment
import kotlinx.coroutines.runBlocking
import model.CommentOrder
import network.ApiException
import network.NetworkClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import top.calmetra.cycapp.ui.common.page.ChildCommentPagingSource
import top.calmetra.cycapp.ui.common.page.CollectPagingSource
import top.calmetra.cycapp.ui.common.page.CommentPagingSource
import top.calmetra.cycapp.ui.common.page.HistoryPagingSource
import top.calmetra.cycapp.ui.common.page.SearchPagingSource
import top.calmetra.cycapp.ui.common.page.VideoPagingSource
import video.Video
import video.VideoRequest
import java.net.ServerSocket

/** The paging sources against the API server replacement, through the client as the app's graph joins it. */
@RunWith(RobolectricTestRunner::class)
class PagingSourcesTest {
    /**
     * Starting an AppDriver also starts the server and points base_url at it before the graph's
     * client is used.
     */
    private val graph = (AppDriver().activity.application as MainApplication).generatedComponent() as ApplicationComponentImpl

    private fun load(source: androidx.paging.PagingSource<Int, Any>, key: Int? = null) =
        runBlocking { source.load(LoadParams.Refresh(key, 20, false)) }

    /**
     * Any result that is not a page fails with its text, so an Error shows its throwable.
     */
    private fun page(result: LoadResult<Int, Any>) = result as? LoadResult.Page ?: throw AssertionError("$result")

    private fun titles(result: LoadResult<Int, Any>) = page(result).data.map { (it as Video).title }

    /** Loads page 1 of [source], which must lead on to page 2, then page 2. */
    private fun secondPage(source: androidx.paging.PagingSource<Int, Any>): LoadResult.Page<Int, Any> {
        // nextKey 2 proves that a second page exists before it is loaded.
        assertEquals(2, page(load(source)).nextKey)
        return page(load(source, 2))
    }

    /** Signs in as [token] and stores the chosen type id and folder. */
    private fun library(token: String, typeId: Int, folder: String) = runBlocking {
        graph.sponsorRepository.token = token
        graph.dataRepository().setTypeId(typeId)
        graph.dataRepository().setFolder(folder)
    }

    @Test
    fun videosPageByTwenty() {
        // Type 0 gives 24 videos: 20 on page 1, and ids 21 to 24 on page 2.
        val first = page(load(VideoPagingSource(graph.networkClient, VideoRequest(typeId = 0))))
        assertEquals(20, first.data.size)
        assertEquals(2, first.nextKey)
        val last = page(load(VideoPagingSource(graph.networkClient, VideoRequest(typeId = 0)), 2))
        assertEquals(listOf(21, 22, 23, 24), last.data.map { (it as Video).id })
        assertEquals(null, last.nextKey)
        // A refresh from page 2 can still load page 1 before it.
        assertEquals(1, last.prevKey)
        val series = page(load(VideoPagingSource(graph.networkClient, VideoRequest(typeId = 2))))
        // Type 2 holds exactly 8 videos.
        assertTrue(series.data.all { (it as Video).typeId == 2 } && series.data.size == 8)
    }

    @Test
    fun searchMatchesTitles() {
        // 20 a page: the four matches fill one page, and paging stops there.
        val first = load(SearchPagingSource(graph.networkClient, "moon", 20))
        assertEquals(listOf("Moonlight Express", "Blue Moon Motel", "The Moon Keepers", "Moon Rabbit Diaries"), titles(first))
        assertEquals(null, page(first).nextKey)
        // A blank query gives an empty page, not an error.
        assertEquals(emptyList<String>(), titles(load(SearchPagingSource(graph.networkClient, " ", 20))))
        // 3 a page: the fourth match is on page 2, which leads back to page 1.
        val second = secondPage(SearchPagingSource(graph.networkClient, "moon", 3))
        // At 3 a page, 4 matches leave page 2 holding one.
        assertEquals(listOf("Moon Rabbit Diaries", 1, null), listOf(titles(second).single(), second.prevKey, second.nextKey))
    }

    @Test
    fun commentsOfAVideo() {
        val first = page(load(CommentPagingSource(graph.networkClient, 1, 50, CommentOrder.TIME, false)))
        // Newest first; 50 a page holds them all.
        assertEquals(listOf(1003, 1002, 1001), first.data.map { (it as Comment).id })
        assertEquals(null, first.nextKey)
        // Sorted by replies, 1001 with 3 replies comes before 1003 with 1.
        val byReplies = page(load(CommentPagingSource(graph.networkClient, 1, 50, CommentOrder.REPLIES, false)))
        assertEquals(listOf(1001 to 3, 1003 to 1), byReplies.data.take(2).map { (it as Comment).id to it.replyCount })
        // 2 a page: the third comment is on page 2, which leads back to page 1.
        val second = secondPage(CommentPagingSource(graph.networkClient, 1, 2, CommentOrder.TIME, false))
        assertEquals(listOf(listOf(1001), 1, null), listOf(second.data.map { (it as Comment).id }, second.prevKey, second.nextKey))
    }

    @Test
    fun repliesOfAComment() {
        // Replies to comment 1001 at 2 a page: its 3 replies make pages of 2 and 1.
        val source = ChildCommentPagingSource(graph.networkClient, 1001, 2, CommentOrder.TIME, true)
        val first = page(load(source))
        assertEquals(listOf(1004, 1005), first.data.map { (it as Comment).id })
        assertEquals(2, first.nextKey)
        val last = page(load(source, 2))
        assertEquals(listOf(1006), last.data.map { (it as Comment).id })
        assertEquals(null, last.nextKey)
        assertEquals(1, last.prevKey)
    }

    @Test
    fun collectIsTheUsersFolderOfTheType() {
        library("mei-token", 1, "default")
        val result = page(load(CollectPagingSource(graph.dataRepository(), graph.requestConfig, 20)))
        assertEquals(listOf("Blue Moon Motel", "Moonlight Express", "The Silent Harbor"), titles(result))
        assertEquals(null, result.nextKey)
        // 2 a page: the third favourite is on page 2, which leads back to page 1.
        val second = secondPage(CollectPagingSource(graph.dataRepository(), graph.requestConfig, 2))
        assertEquals(listOf("The Silent Harbor", 1, null), listOf(titles(second).single(), second.prevKey, second.nextKey))
        library("ken-token", 1, "default")
        // Another token gives that user's own favourites.
        assertEquals(listOf("Paper Kites"), titles(load(CollectPagingSource(graph.dataRepository(), graph.requestConfig, 20))))
        // No one signed in: the server refuses, and the source gives the error.
        library("", 1, "default")
        val refused = load(CollectPagingSource(graph.dataRepository(), graph.requestConfig, 20)) as LoadResult.Error
        // The status carried by the ApiException that the source returned.
        assertEquals(401, (refused.throwable as ApiException).status)
    }

    @Test
    fun historyIsLatestFirst() {
        library("mei-token", 1, "default")
        val result = page(load(HistoryPagingSource(graph.dataRepository(), graph.requestConfig)))
        assertEquals(listOf("Glass River", "The Last Lighthouse", "The Silent Harbor"), titles(result))
        assertEquals(null, result.nextKey)
        // A refresh from page 2 can still load page 1 before it.
        assertEquals(1, page(load(HistoryPagingSource(graph.dataRepository(), graph.requestConfig), 2)).prevKey)
    }

    @Test
    fun collectAndHistoryAreEmptyWithoutTypeIdOrFolder() {
        // A type id of -1, or an empty folder, each gives an empty page with no keys.
        for ((typeId, folder) in listOf(-1 to "default", 1 to "")) {
            library("mei-token", typeId, folder)
            for (source in listOf(CollectPagingSource(graph.dataRepository(), graph.requestConfig, 20), HistoryPagingSource(graph.dataRepository(), graph.requestConfig))) {
                val result = page(load(source))
                assertTrue(result.data.isEmpty() && result.prevKey == null && result.nextKey == null)
            }
        }
    }

    @Test
    fun errorWhenTheServerIsGone() {
        // Binds a free port and closes it at once, so nothing listens there.
        val port = ServerSocket(0).use { it.localPort }
        val client = NetworkClient("http://127.0.0.1:$port/")
        // The sources return Error instead of throwing when the connection fails.
        assertTrue(load(SearchPagingSource(client, "moon", 3)) is LoadResult.Error)
        assertTrue(load(VideoPagingSource(client, VideoRequest())) is LoadResult.Error)
    }
}
