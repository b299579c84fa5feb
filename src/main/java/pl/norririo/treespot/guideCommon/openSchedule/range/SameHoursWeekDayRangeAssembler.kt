/*
 * Collects weekdays for one open and close pair. Callers check canContain for matching hours and
 * canAdd for adjacency before calling addDay. assembly then builds the range, or returns null when
 * no day was added.
 */
package pl.norririo.treespot.guideCommon.openSchedule.range

import kotlin.time.Duration

import pl.norririo.framework.core.date.DayOfWeek
import pl.norririo.treespot.guideCommon.openSchedule.OpenDayTime

internal class SameHoursWeekDayRangeAssembler(private val open: Duration, private val close: Duration) {

    private val days = mutableListOf<DayOfWeek>()

    fun assembly(): SameHoursWeekDayRange? {
        return if (days.isEmpty().not()) {
            SameHoursWeekDayRange(days = days, open = open, close = close)
        } else null
    }

    /**
     * Compares against the day with the highest sequence, so an empty assembler accepts any day.
     */
    fun canAdd(day: DayOfWeek) = days.maxByOrNull { it.sequence }.let { lastRange ->
        lastRange == null || lastRange.isAdjacent(day)
    }

    fun addDay(day: DayOfWeek) {
        days.add(day)
    }

    fun canContain(openDayTime: OpenDayTime): Boolean {
        return close == openDayTime.close && open == openDayTime.open
    }
}
