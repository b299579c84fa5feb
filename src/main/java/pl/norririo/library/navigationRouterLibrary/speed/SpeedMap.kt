/*
 * Looks up the speed for a navigation type. Any type missing from the map falls back to the single
 * default speed.
 */
package pl.norririo.library.navigationRouterLibrary.speed

import pl.norririo.library.navigationEngine.navigation.NavigationType

class SpeedMap(
    private val default: KilometerPerHour,
    private val map: Map<NavigationType, KilometerPerHour>
) {
    fun get(navigationType: NavigationType): KilometerPerHour = map[navigationType] ?: default
}
