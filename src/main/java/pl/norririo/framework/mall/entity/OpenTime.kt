/*
 * Finds the StoreOpenTime entry for a date's day of week and classifies the date's time of day
 * against it. Both methods read the weekday through a Calendar. Both throw IllegalStateException,
 * via error, when the list has no entry for that day.
 */
package pl.norririo.framework.mall.entity

import java.util.Calendar
import java.util.Date

import pl.norririo.framework.core.date.DayOfWeek
import pl.norririo.library.android_utils_library.currentTimeToMinutesAfterMidnight

class OpenTime(private val openTime: List<StoreOpenTime>) {

    fun getOpenTimeState(date: Date = Date()) : OpenTimeState {

        val calendar = Calendar.getInstance()
        calendar.time = date

        val week = DayOfWeek.fromInt(calendar.get(Calendar.DAY_OF_WEEK))

        val time = openTime.firstOrNull { it.dayOfWeek == week } ?: error("You have to include openStore in StoreSqlBuilder!")

        val currentTime = calendar.currentTimeToMinutesAfterMidnight()

        return when {

            // Equal start and end, or a zero at either end, counts as no opening that day, so an
            // entry starting at minute 0 is reported as CLOSED_TODAY.
            time.startTime == time.endTime || time.startTime == 0 || time.endTime == 0 -> OpenTimeState.CLOSED_TODAY

            currentTime < time.startTime -> OpenTimeState.WILL_BE_OPENED

            // The end is exclusive: with 540–1260, time 600 gives CURRENTLY_OPENED, while 1260
            // falls through to ALREADY_CLOSED.
            currentTime < time.endTime && currentTime >= time.startTime -> OpenTimeState.CURRENTLY_OPENED

            else -> OpenTimeState.ALREADY_CLOSED

        }

    }


    fun getOpenTime(date: Date) : StoreOpenTime {

        val calendar = Calendar.getInstance()

        calendar.time = date

        val week = DayOfWeek.fromInt(calendar.get(Calendar.DAY_OF_WEEK))

        val time = openTime.firstOrNull { it.dayOfWeek == week } ?: error("You have to include openStore in StoreSqlBuilder!")

        return time

    }

}
