/*
 * Holds the provider name that marks a location as fake for isFake checks.
 */
package pl.norririo.library.location_provider_library.constants

interface CoreConstants {
    companion object {
        internal const val FAKE_PROVIDER = "fake_provider"
    }
}
