/*
 * Formats an optional event start and end Date into one display string. The patterns use the
 * default locale and time zone, and a time is shown only when that Date's hour is not zero,
 * whatever its minutes.
 */
package pl.norririo.treespot.appGuide.event.detail

import java.text.SimpleDateFormat
import java.util.Date

class EventUtils {

    companion object {

        fun prepareEventDate(dateStart: Date?, dateEnd: Date?): String {

            val fullDateFormat = SimpleDateFormat("dd.MM.yyyy HH:mm")
            val dateFormat = SimpleDateFormat("dd.MM.yyyy")

            // A range is built only when both dates are set and the start is strictly before the
            // end. Equal dates, a reversed pair or a missing end fall back to the start alone, and
            // a missing start gives "".
            return if (dateStart != null && dateEnd != null && dateStart.before(dateEnd)) {

                val timeFormat = SimpleDateFormat("HH:mm")

                // The same-day test compares the deprecated year, month and day-of-month fields,
                // all read in the default time zone.
                val result: String =
                    if (
                        dateStart.year == dateEnd.year &&
                        dateStart.month == dateEnd.month &&
                        dateStart.date == dateEnd.date
                    ) {
                        val start = fullDateFormat.format(dateStart)
                        val end = timeFormat.format(dateEnd)

                        val mixed =
                            if (dateStart.hours == 0) dateFormat.format(dateStart)
                            else start

                        // Same-day case: 10:00 to 12:30 gives "dd.MM.yyyy 10:00-12:30", while
                        // 00:00 to 00:45 gives only "dd.MM.yyyy", because the end is dropped at
                        // hour 0.
                        if (dateEnd.hours != 0) "$mixed-$end"
                        else "$mixed"

                    } else {
                        val start = fullDateFormat.format(dateStart)
                        val end = fullDateFormat.format(dateEnd)

                        val startMixed =
                            if (dateStart.hours == 0) dateFormat.format(dateStart)
                            else start


                        val endMixed =
                            if (dateEnd.hours == 0) dateFormat.format(dateEnd)
                            else end

                        "$startMixed - $endMixed"
                    }

                result

            } else {
                if (dateStart != null) {
                    if (dateStart.hours != 0) fullDateFormat.format(dateStart)
                    else dateFormat.format(dateStart)
                }
                else {
                    ""
                }
            }
        }
    }
}
