/*
 * Date helpers: day comparisons against the current date, SimpleDateFormat parsing and formatting,
 * leap-year tests and zero-padding.
 */
package pl.norririo.library.android_utils_library

import android.annotation.SuppressLint
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

fun Calendar.isToday(): Boolean {
    val today = Calendar.getInstance()
    // Only year, month and day of month are compared, so any time on that date matches.
    return (today[Calendar.YEAR] == this[Calendar.YEAR]
            && today[Calendar.MONTH] == this[Calendar.MONTH]
            && today[Calendar.DAY_OF_MONTH] == this[Calendar.DAY_OF_MONTH])
}

fun Calendar.isTomorrow(): Boolean {
    val tomorrow = Calendar.getInstance()
    // Adding to DATE rolls over month and year ends, so on 31 December tomorrow is 1 January.
    tomorrow.add(Calendar.DATE, 1)
    return (tomorrow[Calendar.YEAR] == this[Calendar.YEAR]
            && tomorrow[Calendar.MONTH] == this[Calendar.MONTH]
            && tomorrow[Calendar.DAY_OF_MONTH] == this[Calendar.DAY_OF_MONTH])
}

fun Calendar.isYesterday(): Boolean {
    val yesterday = Calendar.getInstance()
    yesterday.add(Calendar.DATE, -1)
    return (yesterday[Calendar.YEAR] == this[Calendar.YEAR]
            && yesterday[Calendar.MONTH] == this[Calendar.MONTH]
            && yesterday[Calendar.DAY_OF_MONTH] == this[Calendar.DAY_OF_MONTH])
}

fun Calendar.getFormattedDate(): String {
    // Calendar.MONTH is zero-based
    return "${this[Calendar.DAY_OF_MONTH]}." + String.format("%02d", this[Calendar.MONTH] + 1) + ".${this[Calendar.YEAR]}"
}

fun Calendar.isLeapYear(): Boolean {
    val year = this[Calendar.YEAR]
    // 2000 and 2024 are leap years; 1900 is not, being divisible by 100 but not 400.
    return (year % 4 == 0 && year % 100 != 0 || year % 400 == 0)
}

fun String.toDefaultDate(
    dateFormat: SimpleDateFormat = SimpleDateFormat(
        "yyyy-MM-dd HH:mm:ss",
    ),
): Date? {
    return try {
        dateFormat.parse(this)
    } catch (e: Throwable) {
        e.printStackTrace()
        null
    }
}

@SuppressLint("SimpleDateFormat")
fun Date.toDefaultString(
    dateFormat: SimpleDateFormat = SimpleDateFormat(
        "yyyy-MM-dd HH:mm:ss",
    ),
): String {
    return dateFormat.format(this)
}

fun Date.toDefaultStringWithoutHours(
    dateFormat: SimpleDateFormat = SimpleDateFormat(
        "yyyy-MM-dd",
    ),
): String {
    return dateFormat.format(this)
}

@Suppress("DEPRECATION")
fun Date.compareIgnoringHours(newDate: Date): Boolean {
    // year counts from 1900 and month from 0, but both sides share these offsets.
    return newDate.year == this.year && newDate.month == this.month && newDate.date == this.date
}

/**
 * 14:30 gives 870.
 */
fun Calendar.currentTimeToMinutesAfterMidnight(): Int =
    this[Calendar.HOUR_OF_DAY] * 60 + this[Calendar.MINUTE]


fun Int.add0IfSingleNumber(): String =
    String.format("%02d", this)
