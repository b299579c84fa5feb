/*
 * A named navigation point: only Position carries coordinates and passes isCorrect, while Message
 * holds just its name.
 */
package pl.norririo.treespot.trailNetworkMap.navigation

import pl.norririo.library.latLngAlt.LatLngAlt

sealed class SelectedNavigationPoint(
    val name: String
) {

    fun isCorrect(): Boolean = this is Position

    class Position(
        val position: LatLngAlt,
        name: String
    ) : SelectedNavigationPoint(name)

    class Message(name: String) :
        SelectedNavigationPoint(name)
}
