/*
 * Gives kotlin.time.Duration the name KDuration, so it can be used alongside this library's own
 * Duration.
 */
package pl.norririo.library.units.duration.kotlin

import kotlin.time.Duration

typealias KDuration = Duration
