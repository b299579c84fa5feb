/*
 * Adds the 30.0.kmPerHour syntax for building a speed. Java callers see it in class SpeedMapKt.
 */
@file:JvmName("SpeedMapKt")

package pl.norririo.library.navigationRouterLibrary.speed

val Double.kmPerHour get() = KilometerPerHour(this)
