/*
 * Process-wide mutable settings: a logging switch and the location observation interval in
 * milliseconds.
 */
package pl.norririo.library.location_provider_library.configuration

object LocationProviderConfiguration {
    var enableLogging: Boolean = true
    var observeLocationTimeIntervalinMillis: Long = 2000
}
