/*
 * Holds weekdays that share one opening and one closing offset, and throws at construction if the
 * list is empty.
 */
package pl.norririo.treespot.guideCommon.openSchedule.range

import kotlin.time.Duration

import pl.norririo.framework.core.date.DayOfWeek

data class SameHoursWeekDayRange(
    val days: List<DayOfWeek>,
    val open: Duration,
    val close: Duration,
) {

    init {
        check(days.isNotEmpty())
    }
}
