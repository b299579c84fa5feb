/*
 * Wraps a month number from 1 to 12, throwing at construction for any other value, and orders
 * months by that number.
 */
package pl.norririo.treespot.guideCommon.openSchedule.month

data class Month(val rawValue: Int) : Comparable<Month> {

    init {
        check(rawValue in (1..<13))
    }

    override fun compareTo(other: Month): Int {
        return rawValue.compareTo(other.rawValue)
    }

    companion object {
        val first = Month(rawValue = 1)
        val last = Month(rawValue = 12)
    }
}
