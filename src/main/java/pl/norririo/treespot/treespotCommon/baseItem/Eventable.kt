/*
 * Gives an event a start and end date and formats either one as text, leaving out the time when it
 * is exactly midnight.
 */
package pl.norririo.treespot.treespotCommon.baseItem

import java.text.SimpleDateFormat
import java.util.Date

interface Eventable {

    val startDate: Date

    val endDate: Date

    private fun createTimeString(date: Date): String {
        // Hours and minutes are read in the default time zone. For example, 00:00 gives "5 June
        // 2023", while 14:30 gives "5 June 2023, 14:30". Month names follow the default locale.
        val dateFormat = if (date.hours == 0 && date.minutes == 0) {
            SimpleDateFormat("d MMMM yyyy")
        } else {
            SimpleDateFormat("d MMMM yyyy, HH:mm")
        }

        return dateFormat.format(date)

    }

    fun createStartTimeString(): String {
        return createTimeString(startDate)
    }

    fun createEndTimeString(): String {
        return createTimeString(endDate)
    }
}
