/*
 * Caches the server's app settings in memory; get answers from the cache unless refresh is asked
 * or nothing is cached yet.
 */
package repository

import kotlinx.serialization.Serializable
import request.RequestConfig
import section.HomeSection
import video.appConfig

/** The app's settings that the server gives: the home's notice and the sections it shows, in order. */
@Serializable
data class AppConfigData(val notice: String = "", val sections: List<HomeSection> = emptyList())

/** The app's settings, asked of the server once and kept; [refresh] asks again. */
class AppConfig(private val config: RequestConfig) {
    @Volatile
    private var data: AppConfigData? = null

    /**
     * A failed request throws and leaves any earlier cached value in place.
     */
    suspend fun get(refresh: Boolean = false): AppConfigData =
        data?.takeUnless { refresh } ?: config.client.appConfig().also { data = it }
}
