/*
 * Parses date strings with SimpleDateFormat in either a date-and-time or a date-only pattern. Each
 * path ends in parse, which throws ParseException on text it cannot read.
 */
package pl.norririo.framework.guide.extensions

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

fun String.toTreespotDate(dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")) = toDate(dateFormat)

@Throws(ParseException::class)
fun String.toDateWithoutHours(dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd")): Date = dateFormat.parse(this)

fun String.toDate(dateFormat: SimpleDateFormat): Date = dateFormat.parse(this)
