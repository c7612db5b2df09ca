/*
 * Stores the online player's progress per episode. saveProgress writes a timestamped record to
 * LocalStore, publishes it on saved, then posts it to the cloud and ignores a failure there.
 * getHistory reads the stored record back for the online player and returns null for the local
 * player or when nothing is stored. The device write always happens before the network call, so
 * the local record never depends on the cloud answering.
 */
package history

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.serialization.Serializable
import local.LocalStore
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

/** The online player's record of episode [index] of video [videoId]: [position] ms, saved at [updateTime]. */
data class HistoryRecord(val videoId: Int, val index: Int, val position: Long, val updateTime: Long)

/**
 * Where the user stopped in the online player: kept on the device (in [store], with the time of
 * saving, to weigh against the cloud's record) and, when signed in, in the cloud.
 */
class HistoryRepository(private val store: LocalStore, private val networkClient: NetworkClient) {
    /** The last record saved through this repository. */
    val saved = MutableStateFlow<HistoryRecord?>(null)

    /** The device's record of the episode ([isLocal] is false: the local player keeps its own, in the progress table). */
    fun getHistory(videoId: Int, index: Int, isLocal: Boolean): HistoryRecord? {
        if (isLocal) return null
        // The key is "progress_<videoId>_<index>" and the value "<position>:<updateTime>". For
        // example, video 12, episode 3 at 45000 ms gives key progress_12_3 with value
        // "45000:<time>"; a missing key returns null.
        val (position, updateTime) = store.get("progress_${videoId}_$index")?.split(':') ?: return null
        return HistoryRecord(videoId, index, position.toLong(), updateTime.toLong())
    }

    /** Saves the position on the device, then in the cloud (which refuses without a user). */
    suspend fun saveProgress(videoId: Int, index: Int, name: String, route: String, position: Long, duration: Long) {
        // updateTime is the device clock at the moment of saving; it is what gets weighed against
        // the cloud's record.
        val record = HistoryRecord(videoId, index, position, System.currentTimeMillis())
        // Written before the network call, so a slow or failed upload still leaves the device
        // record in place.
        store.put("progress_${videoId}_$index", "${record.position}:${record.updateTime}")
        // Observers of saved see the new record at once, before the upload finishes.
        saved.value = record
        try {
            // Sent as protobuf to "progress/save"; the NoBody answer is read and then dropped.
            networkClient.call<ProgressRequest, NoBody>("progress/save", ProgressRequest(videoId, index, name, route, position, duration))
        } catch (error: CancellationException) {
            // Cancellation is rethrown so it stops the caller; any other failure is swallowed
            // below.
            throw error
        } catch (error: Exception) {
            // The device's record stands; the cloud's is brought up to date by the next save.
        }
    }
}
