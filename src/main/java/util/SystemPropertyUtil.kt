/*
 * Reads system properties by reflection on a hidden platform class, giving null on any failure.
 */
package util

object SystemPropertyUtil {
    /** The system property's value, or null where it is unset or can't be read. */
    @JvmStatic
    fun getProp(name: String): String? = runCatching {
        Class.forName("android.os.SystemProperties").getMethod("get", String::class.java).invoke(null, name) as String
    }.getOrNull()
}
