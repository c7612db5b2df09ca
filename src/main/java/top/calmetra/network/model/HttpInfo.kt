/*
 * A serializable snapshot of one HTTP request, whose body defaults to empty when none was
 * captured.
 */
package top.calmetra.network.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class HttpInfo(
    val method: String,
    val timestamp: Long,
    val path: String,
    val parameters: Map<String, List<String>>,
    val body: String = ""
)
