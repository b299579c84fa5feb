/*
 * Wraps a day-of-month number from 1 to 31, regardless of which month it belongs to, and orders
 * days numerically.
 */
package pl.norririo.treespot.guideCommon.openSchedule.month

data class MonthDay(val rawValue: Int) : Comparable<MonthDay> {
    init {
        check(rawValue in (1..<32))
    }


    override fun compareTo(other: MonthDay): Int {
        return rawValue.compareTo(other.rawValue)
    }

    companion object {
        val first = MonthDay(rawValue = 1)
        val last = MonthDay(rawValue = 31)
    }
}
