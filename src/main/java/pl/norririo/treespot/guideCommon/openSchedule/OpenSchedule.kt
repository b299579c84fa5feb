package pl.norririo.treespot.guideCommon.openSchedule

import java.util.Calendar
import java.util.Date
import pl.norririo.treespot.guideCommon.openSchedule.range.OpenDateRange
import pl.norririo.treespot.guideCommon.openSchedule.range.SameHoursWeekDayRange
import pl.norririo.treespot.guideCommon.openSchedule.range.SameHoursWeekDayRanges

//open when the date lies in the range and matches one of the open day times
data class OpenSchedule(
    private val range: OpenDateRange,
    private val openDayTimes: List<OpenDayTime>
) {

    val id = range.id

    /**
     * Uses the default time zone, and the date range is checked before the weekday hours.
     */
    fun isOpen(date: Date): Boolean {
        val calendar = Calendar.getInstance()
        calendar.time = date
        if (range.contains(calendar)) {
            return openDayTimes.any { calendar in it }
        }
        return false
    }

    fun getRangeRomanNumerals() = range.rangeText

    fun getSameHoursWeekDayRanges(): List<SameHoursWeekDayRange> {
        val ranges = SameHoursWeekDayRanges()
        // Days are added in sequence order, so the result does not depend on the order of
        // openDayTimes.
        openDayTimes.sortedBy { it.day.sequence }.forEach {
           ranges.add(it)
        }
        return ranges.getAll()
    }

    //schedules are identified by the id of their range only
    override fun equals(other: Any?): Boolean {
        if(this === other) return true
        if(other !is OpenSchedule) return false
        return id == other.id
    }

    /**
     * Consistent with equals because the id alone decides equality.
     */
    override fun hashCode() = id
}
