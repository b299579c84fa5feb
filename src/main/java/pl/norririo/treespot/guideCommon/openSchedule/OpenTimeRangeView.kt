/*
 * Formats a run of week days that share the same opening hours as a pair of display strings: a day
 * label and a "start - end" time text. Day names come from SimpleDateFormat in the default locale,
 * after setting DAY_OF_WEEK on the current Calendar from each day's remapped sequence number.
 * Times are stored as durations after midnight and split into hours and minutes.
 */
package pl.norririo.treespot.guideCommon.openSchedule

import java.text.SimpleDateFormat
import java.util.Calendar
import kotlin.time.Duration
import pl.norririo.framework.core.date.DayOfWeek
import pl.norririo.library.android_utils_library.add0IfSingleNumber

class OpenTimeRangeView(
    val firstDay: DayOfWeek,
    var lastDay: DayOfWeek,
    val startTime: Duration,
    val endTime: Duration
) {
    /**
     * A single day gets its full name, for example the "EEEE" form, while a span joins the two
     * short "EEE" names; both cases pair the label with the same time text.
     */
    fun toPrintable() =
        if (firstDay == lastDay) getDayOfWeekName(firstDay.sequence) to getTimeInRightFormat()
        else "${getDayOfWeekShortcut(firstDay.sequence)} - ${getDayOfWeekShortcut(lastDay.sequence)}" to getTimeInRightFormat()


    private fun getTimeInRightFormat() =
        "${timeAfterMidnightToPrintable(startTime)} - ${timeAfterMidnightToPrintable(endTime)}"

    private fun getDayOfWeekName(sequence: Int): String {
        val simpleDateFormat = SimpleDateFormat("EEEE")
        val calendar = Calendar.getInstance()
        calendar.set(
            Calendar.DAY_OF_WEEK,
            prepareSequence(sequence)
        )
        println("FOR SEQUENCE $sequence and TRUE SEQUENCE ${prepareSequence(sequence)} DAY IS ${simpleDateFormat.format(calendar.time)}")
        return simpleDateFormat.format(calendar.time)
    }

    /**
     * Shifts the sequence by one to fit Calendar's numbering, where SUNDAY is 1 and MONDAY to
     * SATURDAY are 2 to 7. Sequence 3 gives 4, while 7 or more gives 1.
     */
    private fun prepareSequence(sequence: Int) =
        if (sequence < 7) sequence + 1
        else sequence - sequence + 1

    private fun getDayOfWeekShortcut(sequence: Int): String {
        val simpleDateFormat = SimpleDateFormat("EEE")
        val calendar = Calendar.getInstance()
        calendar.set(
            Calendar.DAY_OF_WEEK,
            prepareSequence(sequence)
        )
        return simpleDateFormat.format(calendar.time)
    }

    private fun timeAfterMidnightToPrintable(timeAfterMidnight: Duration): String {
        val simplyMinuteAfterMidnight = timeAfterMidnight.inWholeMinutes.toInt()
        // Exactly 1440 minutes is printed as "00:00" instead of "24:0..".
        if (simplyMinuteAfterMidnight == 1440) return "00:00"
        val hours = simplyMinuteAfterMidnight / 60
        // For 570 minutes, hours is 9 and the remainder 30, giving "9:30". For 1530 minutes, hours
        // 25 is reduced to 1, giving "1:30".
        return "${if (hours > 24) hours - 24 else hours}:${(simplyMinuteAfterMidnight - (hours * 60)).add0IfSingleNumber()}"
    }
}
