package history

import U2.ProgressDao
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.serialization.Serializable
import network.NetworkClient
import network.NoBody
import kotlin.coroutines.cancellation.CancellationException

/** The user's place in an episode, as the cloud keeps it. */
@Serializable
class ProgressRequest(
    val videoId: Int,
    val index: Int,
    val name: String,
    val route: String,
    val position: Long,
    val duration: Long,
)

/** A position saved here: episode [index] of video [videoId] at [position] ms. */
data class SavedProgress(val videoId: Int, val index: Int, val position: Long)

/** Where the user stopped: kept on the device (the progress table) and, when signed in, in the cloud. */
class HistoryRepository(private val progressDao: ProgressDao, private val networkClient: NetworkClient) {
    /** The last position saved through this repository. */
    val saved = MutableStateFlow<SavedProgress?>(null)

    /** The device's record of the episode, online ([isLocal] false) or of a downloaded file. */
    suspend fun getHistory(videoId: Int, index: Int, isLocal: Boolean) = progressDao.find(videoId, index, isLocal)

    /** Saves the online player's position on the device, then in the cloud (which refuses without a user). */
    suspend fun saveProgress(videoId: Int, index: Int, name: String, route: String, position: Long, duration: Long) {
        progressDao.save(videoId, index, position, false)
        saved.value = SavedProgress(videoId, index, position)
        try {
            networkClient.call<ProgressRequest, NoBody>("progress/save", ProgressRequest(videoId, index, name, route, position, duration))
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            // The device's record stands; the cloud's is refreshed by the next save.
        }
    }
}
