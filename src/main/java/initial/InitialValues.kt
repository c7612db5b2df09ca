/*
 * Holds the weekly schedule's chosen day and its videos; EMPTY, which @JvmField also makes a
 * static field for Java, is the value before any load.
 */
package initial

import calendar.Weekday
import video.Video

/** The weekly schedule's values: the chosen [weekday] and the [videos] that come out on it. */
data class InitialValues(val weekday: Weekday, val videos: List<Video>) {
    companion object {
        /** Before any load: Monday, and no videos. */
        @JvmField
        val EMPTY = InitialValues(Weekday.Monday, emptyList())
    }
}
