/*
 * Represents a run of days sharing one set of hours and renders it as a pair of day label and
 * hours text. toPrintable uses the full weekday name for a single day and abbreviated names joined
 * by a dash for a range. Hours go through StoreOpenTime.minutesAfterMidnightToPrintable with the
 * mutable stringForMinutesOver1440.
 */
package pl.norririo.framework.mall.entity

import java.text.SimpleDateFormat
import java.util.Calendar

import pl.norririo.framework.core.date.DayOfWeek
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.guide.R

open class StoreOpenTimeGroup (val firstDay: DayOfWeek, var lastDay: DayOfWeek, val startTime: Int, val endTime: Int) {

    private fun getTimeInRightFormat() = "${StoreOpenTime.minutesAfterMidnightToPrintable(startTime, stringForMinutesOver1440)} - ${StoreOpenTime.minutesAfterMidnightToPrintable(endTime, stringForMinutesOver1440)}"

    private fun getDayOfWeekName(sequence: Int): String {

        val simpleDataFormat = SimpleDateFormat("EEEE")
        val calendar = Calendar.getInstance()
        // Only the weekday field of the current date changes, so the pattern prints that weekday's
        // name in the default locale.
        calendar[Calendar.DAY_OF_WEEK] = prepareSequence(sequence)

        println("FOR SEQUENCE $sequence and TRUE SEQUENCE ${prepareSequence(sequence)} DAY IS ${simpleDataFormat.format(calendar.time)}")

        return simpleDataFormat.format(calendar.time)
    }

    private fun getDayOfWeekShortcut(sequence: Int): String {

        val simpleDataFormat = SimpleDateFormat("EEE")
        val calendar = Calendar.getInstance()
        calendar[Calendar.DAY_OF_WEEK] = prepareSequence(sequence)

        return simpleDataFormat.format(calendar.time)
    }

    /**
     * Maps sequence 0–6 to Calendar weekday values 1–7, and 7 or above to 1: sequence 6 gives 7,
     * and 7 gives 1.
     */
    private fun prepareSequence(sequence: Int) =  if (sequence < 7) 1 + sequence else 1

    /**
     * It is read on every toPrintable call, so reassigning it changes later output. Its default
     * comes from to_the_last_seance, not StoreOpenTime's to_the_last_customer.
     */
    var stringForMinutesOver1440: String = TreespotApplication.application.getString(R.string.to_the_last_seance)

    fun toPrintable() : Pair<String, String> = if (firstDay == lastDay) {

        getDayOfWeekName(firstDay.sequence) to getTimeInRightFormat()

    }

    else {

        "${getDayOfWeekShortcut(firstDay.sequence)} - ${getDayOfWeekShortcut(lastDay.sequence)}" to getTimeInRightFormat()

    }

}
