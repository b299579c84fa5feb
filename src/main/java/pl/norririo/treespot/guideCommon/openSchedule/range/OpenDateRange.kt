/*
 * Describes a span of dates within a year, required at construction to start before it ends, and
 * tests whether a Calendar's month and day fall inside it, ignoring the year. Equality and hashing
 * depend on the id alone.
 */
package pl.norririo.treespot.guideCommon.openSchedule.range

import java.util.Calendar

import pl.norririo.treespot.guideCommon.openSchedule.SimpleDate
import pl.norririo.treespot.guideCommon.openSchedule.month.Month
import pl.norririo.treespot.guideCommon.openSchedule.month.MonthDay

data class OpenDateRange(
    val id: Int,
    private val start: SimpleDate,
    private val end: SimpleDate
) {
    val isWholeYear = start == SimpleDate.startOfYear && end == SimpleDate.endOfYear

    init {
        check(start < end)
    }

    val rangeText: String
        get() = "${start.toRomanNumeralsDate()} - ${end.toRomanNumeralsDate()}"

    fun contains(calendar: Calendar): Boolean {
        // Calendar.MONTH counts from 0, so adding 1 maps January to Month 1.
        val checkingMonth = Month(rawValue = calendar.get(Calendar.MONTH) + 1)
        val checkingDay = MonthDay(rawValue = calendar.get(Calendar.DAY_OF_MONTH))
        // For a range 15 Mar to 10 May, 20 Apr passes both checks, while 5 Mar passes the month
        // check but fails the day check.
        return containsMonth(checkingMonth) && containsDay(checkingMonth, checkingDay)
    }

    private fun containsMonth(month: Month): Boolean {
        return month >= start.month && month <= end.month
    }

    // The day only bounds the range in its start and end months.
    private fun containsDay(month: Month, day: MonthDay): Boolean {
        // A month strictly between start and end accepts every day, because both sides
        // short-circuit to true.
        return (month != start.month || day >= start.day) && (month != end.month || day <= end.day)
    }

    /**
     * Two ranges with the same id are equal even when their dates differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OpenDateRange) return false

        return id == other.id
    }

    override fun hashCode(): Int {
        return id
    }
}
