/*
 * Treats the receiver as seconds, so 3L becomes 3000 milliseconds.
 */
package pl.norririo.library.location_provider_library.extensions

fun Long.toMilis() = this * 1000
