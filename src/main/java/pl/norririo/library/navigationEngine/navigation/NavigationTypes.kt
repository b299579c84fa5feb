/*
 * Predefined NavigationType constants. roadBike carries the raw string "road" rather than its
 * property name.
 */
package pl.norririo.library.navigationEngine.navigation

object NavigationTypes {
    val foot = NavigationType("foot")
    val bike = NavigationType("bike")
    val car = NavigationType("car")
    val rolls = NavigationType("rolls")
    val roadBike = NavigationType("road")
}
