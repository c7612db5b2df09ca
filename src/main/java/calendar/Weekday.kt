/*
 * Names the days of the weekly schedule and finds today's day from the device clock.
 */
package calendar

import kotlinx.serialization.Serializable
import java.time.LocalDate

/** A day of the weekly schedule. */
@Serializable
enum class Weekday {
    /**
     * The order must follow java.time's DayOfWeek, Monday first, because today() indexes by its
     * ordinal.
     */
    Monday, Tuesday, Wednesday, Thursday, Friday, Saturday, Sunday;

    companion object {
        /** Today, by the device's clock. */
        fun today(): Weekday = entries[LocalDate.now().dayOfWeek.ordinal]
    }
}
