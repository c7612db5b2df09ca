/*
 * Holds three small use cases, each an invoke operator so callers use the instance like a
 * function. They report a video through the network client, share a link through the system share
 * sheet, and search an episode's danmaku through the repository.
 */
package usecase

import android.content.Context
import android.content.Intent
import data.Danmaku
import data.DanmakuRepository
import kotlinx.serialization.Serializable
import network.NetworkClient
import network.NoBody

@Serializable
class ReportRequest(val videoId: Int, val reason: Long, val remark: String)

/** Reports a video to the server: the [reason] picked and the user's [remark]. */
class ReportUseCase(private val networkClient: NetworkClient) {
    suspend operator fun invoke(videoId: Int, reason: Long, remark: String) {
        networkClient.call<ReportRequest, NoBody>("report", ReportRequest(videoId, reason, remark))
    }
}

/** Shares a link through the system's share sheet. */
class ShareUseCase(private val context: Context) {
    operator fun invoke(link: String) {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link)
        // The new-task flag lets the chooser start from a context that is not an activity, such as
        // the application.
        context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}

/** Finds an episode's danmaku by a word in their text. */
class SearchUseCase(private val danmakuRepository: DanmakuRepository) {
    suspend operator fun invoke(videoId: Int, episodeId: Int, keyword: String): List<Danmaku> =
        danmakuRepository.search(videoId, episodeId, keyword)
}
