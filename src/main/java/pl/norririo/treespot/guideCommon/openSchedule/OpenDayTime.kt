/*
 * Tests whether a Calendar moment falls on this week day between its open and close times after
 * midnight.
 */
package pl.norririo.treespot.guideCommon.openSchedule

import java.util.Calendar
import kotlin.time.Duration
import pl.norririo.framework.core.date.DayOfWeek
import pl.norririo.library.android_utils_library.currentTimeToMinutesAfterMidnight

data class OpenDayTime(
    val day: DayOfWeek,
    val open: Duration,
    val close: Duration
) {

    operator fun contains(calendar: Calendar): Boolean {
        val week = DayOfWeek.fromCalendar(calendar)
        if(week == day){
            val currentMinutes = calendar.currentTimeToMinutesAfterMidnight()
            // Both bounds are inclusive: with close at 1020 minutes, 17:00 exactly still matches.
            return open.inWholeMinutes <= currentMinutes && currentMinutes <= close.inWholeMinutes
        }
        return false
    }
}
