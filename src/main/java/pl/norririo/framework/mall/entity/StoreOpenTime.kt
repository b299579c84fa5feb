/*
 * Holds one day's opening hours as minute counts and folds a list of them into StoreOpenTimeGroup
 * ranges for display. toOpenTimeGroups passes the entries in list order to modifyOrCreateGroup,
 * which either extends an existing group's lastDay or adds a new group. The minutes formatter here
 * is also used by StoreOpenTimeGroup.
 */
package pl.norririo.framework.mall.entity

import pl.norririo.framework.core.date.DayOfWeek
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.guide.R
import pl.norririo.library.android_utils_library.add0IfSingleNumber

data class StoreOpenTime(val dayOfWeek: DayOfWeek, var startTime: Int = -1, var endTime: Int = -1) {

    companion object {

        fun toOpenTimeGroups(openTimes: List<StoreOpenTime>) : List<StoreOpenTimeGroup> {

            println("OPEN TIMES $openTimes")

            val _return = arrayListOf<StoreOpenTimeGroup>()

            openTimes.forEach { time ->

                modifyOrCreateGroup(time, _return)

            }

            return _return

        }

        private fun modifyOrCreateGroup(openTime: StoreOpenTime, timeGroups: MutableList<StoreOpenTimeGroup>) {


            // Only the first group with identical start and end is examined. It is extended only
            // when its lastDay is adjacent, per DayOfWeek.isAdjacent, to the incoming day.
            // Otherwise a new one-day group is appended.
            val group = timeGroups.firstOrNull { it.startTime == openTime.startTime && it.endTime == openTime.endTime }

            if (group == null || !group.lastDay.isAdjacent(openTime.dayOfWeek))
                timeGroups.add(StoreOpenTimeGroup(
                        openTime.dayOfWeek,
                        openTime.dayOfWeek,
                        openTime.startTime,
                        openTime.endTime))
            else
                group.lastDay = openTime.dayOfWeek

        }

        fun minutesAfterMidnightToPrintable(minutes: Int, stringForMinutesOver1440: String) : String  {

            return  when {

                // Values above a full day print the caller's text instead of a clock time, and
                // exactly 1440 prints as midnight.
                minutes > 1440 -> stringForMinutesOver1440
                minutes == 1440 -> "00:00"
                else -> { val i = minutes / 60; "${i}:${(minutes - i*60).add0IfSingleNumber()}" }

            }

        }


    }

    /**
     * The default text comes from the to_the_last_customer resource, so calling without an
     * argument needs the application instance.
     */
    fun getStartTimeAsString(stringForMinutesOver1440: String = TreespotApplication.application.getString(R.string.to_the_last_customer)) = minutesAfterMidnightToPrintable(startTime, stringForMinutesOver1440)

    fun getEndTimeAsString(stringForMinutesOver1440: String = TreespotApplication.application.getString(R.string.to_the_last_customer)) = minutesAfterMidnightToPrintable(endTime, stringForMinutesOver1440)

}
