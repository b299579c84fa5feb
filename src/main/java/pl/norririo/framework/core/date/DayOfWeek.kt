/*
 * Models weekdays with sequence numbers from Monday=1 to Sunday=7, plus ERROR=-1 for input that
 * does not map. A day is built from an integer via EnumConverter or from a Calendar, and
 * isAdjacent compares two days cyclically. fromInt passes the sequence as a string, the same form
 * toString produces.
 */
package pl.norririo.framework.core.date

import java.util.Calendar
import kotlin.math.abs

import pl.norririo.library.android_utils_library.EnumConverter

enum class DayOfWeek(val sequence: Int) {
    MONDAY(1), TUESDAY(2), WEDNESDAY(3),
    THURSDAY(4), FRIDAY(5), SATURDAY(6),
    SUNDAY(7), ERROR(-1);

    override fun toString() = sequence.toString()
    fun isAdjacent(dayOfWeek: DayOfWeek): Boolean {
        // Equal days and ERROR days throw instead of returning false, so callers must check these
        // cases before calling.
        if (dayOfWeek == this) throw IllegalArgumentException("Days cannot be adjancet because are the same")
        if (dayOfWeek == ERROR || this == ERROR) throw IllegalArgumentException("One of days is type ERROR")
        val dif = abs(this.sequence - dayOfWeek.sequence)
        // A difference of 1 means neighbours, and 6 covers the week wrap: MONDAY(1) and SUNDAY(7)
        // give |1-7| = 6.
        return when (dif) {
            1 -> true
            6 -> true
            else -> false
        }

    }

    companion object {
        fun fromInt(sequence: Int): DayOfWeek {
            return EnumConverter(ERROR).convert(
                values(),
                sequence.toString()
            )
        }

        fun fromCalendar(calendar: Calendar): DayOfWeek {
            // Calendar numbers days from SUNDAY=1 to SATURDAY=7, so each value is remapped to this
            // enum's Monday-first numbering.
            return when (calendar.get(Calendar.DAY_OF_WEEK)) {
                1 -> SUNDAY
                2 -> MONDAY
                3 -> TUESDAY
                4 -> WEDNESDAY
                5 -> THURSDAY
                6 -> FRIDAY
                7 -> SATURDAY
                else -> ERROR
            }
        }
    }
}
