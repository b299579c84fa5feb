/*
 * Formats kotlinx-datetime values as plain strings with caller-chosen separators. The Instant
 * helpers convert to local date-time in the given zone, UTC by default, and then delegate to the
 * LocalDateTime formatters. Those formatters build the year, month and day, and the hour, minute
 * and second, passing each two-digit part through withLeadingZero.
 */
package pl.norririo.library.kotlinUtils.date

import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import pl.norririo.library.kotlinUtils.number.withLeadingZero

fun Instant.toReadableDateTimeString(yearMonthDaySeparator: String = "-", dateTimeSeparator: String = " ", hourMinuteSecondSeparator: String = ":", timeZone: TimeZone = TimeZone.UTC) =
    this.toLocalDateTime(timeZone).dateTimeFormat(yearMonthDaySeparator, dateTimeSeparator, hourMinuteSecondSeparator)

/**
 * The time is discarded after the zone conversion, so the calendar day depends on timeZone.
 */
fun Instant.toReadableDateString(yearMonthDaySeparator: String = "-", timeZone: TimeZone = TimeZone.UTC) =
    this.toLocalDateTime(timeZone).dateFormat(yearMonthDaySeparator)

/**
 * Built from dateFormat and timeFormat, so a change in either shows up here too.
 */
fun LocalDateTime.dateTimeFormat(yearMonthDaySeparator: String = "-", dateTimeSeparator: String = " ", hourMinuteSecondSeparator: String = ":"): String =
    this.dateFormat(yearMonthDaySeparator) +
            dateTimeSeparator +
            this.timeFormat(hourMinuteSecondSeparator)

fun LocalDate.dateFormat(yearMonthDaySeparator: String = "-"): String =
    this.year.toString() +
            yearMonthDaySeparator +
            this.monthNumber.withLeadingZero() +
            yearMonthDaySeparator +
            this.dayOfMonth.withLeadingZero()

/**
 * Uses the same parts as dateFormat but puts the day first and the year last; with "/" the layout
 * is day/month/year.
 */
fun LocalDate.reverseDateFormat(yearMonthDaySeparator: String = "-"): String =
    this.dayOfMonth.withLeadingZero() +
            yearMonthDaySeparator +
            this.monthNumber.withLeadingZero() +
            yearMonthDaySeparator +
            this.year.toString()

fun LocalDateTime.dateFormat(yearMonthDaySeparator: String = "-"): String =
    this.year.toString() +
            yearMonthDaySeparator +
            this.monthNumber.withLeadingZero() +
            yearMonthDaySeparator +
            this.dayOfMonth.withLeadingZero()

/**
 * No fractional seconds are written, so nanoseconds are dropped.
 */
fun LocalDateTime.timeFormat(hourMinuteSecondSeparator: String = ":"): String =
    this.hour.withLeadingZero() +
            hourMinuteSecondSeparator +
            this.minute.withLeadingZero() +
            hourMinuteSecondSeparator +
            this.second.withLeadingZero()
