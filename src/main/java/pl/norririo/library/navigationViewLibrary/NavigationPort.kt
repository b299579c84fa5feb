/*
 * Declares what a navigation screen needs from its host: zooming out or resetting the camera,
 * setting current and active landmark commands, reversing the trip, and switching navigation type.
 */
package pl.norririo.library.navigationViewLibrary

import pl.norririo.library.navigationEngine.landmark.Landmark
import pl.norririo.library.navigationEngine.navigation.NavigationType

interface NavigationPort {
    fun zoomOutMap()
    fun onCurrentCommandSelected(landmark: Landmark)
    fun resetCamera()
    fun reverseTrip(navigationType: NavigationType)
    fun setActiveCommands(landmarks: List<Landmark>)
    fun newNavigationType(navigationType: NavigationType)
}
