/*
 * Kinds of location failure, from missing permission to leaving the route.
 */
package pl.norririo.library.navigationViewLibrary

enum class LocationError {
    NO_PERMISSION,
    LOCATION_DISABLED,
    NO_LOCATION,
    OUT_OF_ROUTE
}
