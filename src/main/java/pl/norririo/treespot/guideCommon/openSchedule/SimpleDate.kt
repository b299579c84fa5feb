/*
 * A day and month with no year. Dates order by month first and compare days only when the months
 * are equal. A date prints as its day number followed by the month in Roman numerals. The
 * companion holds the first and last month day and month as the bounds of a year.
 */
package pl.norririo.treespot.guideCommon.openSchedule

import pl.norririo.treespot.guideCommon.openSchedule.month.Month
import pl.norririo.treespot.guideCommon.openSchedule.month.MonthDay

data class SimpleDate(
    val day: MonthDay,
    val month: Month
): Comparable<SimpleDate>{

    /**
     * The throwing else branches run only if none of less, greater or equal holds for the compared
     * values.
     */
    override fun compareTo(other: SimpleDate) =
        when {
            month < other.month -> -1
            month > other.month -> 1
            month == other.month -> compareDays(other)
            else -> throw IllegalStateException()
        }

    private fun compareDays(other: SimpleDate) =
        when {
            day < other.day -> -1
            day > other.day -> 1
            day == other.day -> 0
            else -> throw IllegalStateException()
        }


    fun toRomanNumeralsDate(): String {
        val romanNumOperatorMap = mapOf(1 to "I", 4 to "IV", 5 to "V", 9 to "IX", 10 to "X")
        var tempMonthValue = month.rawValue
        var monthRawValue = ""
        // Greedy conversion: each pass emits the largest listed value that does not exceed the
        // remainder and subtracts it, so 12 becomes X, I, I ("XII") and 9 becomes "IX" in one
        // pass.
        while (tempMonthValue > 0) {
            monthRawValue += when {
                tempMonthValue >= 10 -> {
                    tempMonthValue -= 10
                    romanNumOperatorMap[10]
                }
                tempMonthValue >= 9 -> {
                    tempMonthValue -=9
                    romanNumOperatorMap[9]
                }
                tempMonthValue >= 5 -> {
                    tempMonthValue -= 5
                    romanNumOperatorMap[5]
                }
                tempMonthValue >= 4 -> {
                    tempMonthValue -= 4
                    romanNumOperatorMap[4]
                }
                else -> {
                    tempMonthValue -= 1
                    romanNumOperatorMap[1]
                }
            }
        }
        return "${day.rawValue} $monthRawValue"
    }

    companion object{

        val startOfYear =  SimpleDate(MonthDay.first, Month.first)
        val endOfYear = SimpleDate(MonthDay.last, Month.last)
    }
}
