/*
 * Converts between kotlin.time durations and this library's Duration wrapper, in both directions.
 */
package pl.norririo.library.units.duration

import pl.norririo.library.units.duration.kotlin.KDuration

fun KDuration.toMultiplatformDuration() = Duration(this)
fun Duration.toKotlinDuration() = this.duration
