/*
 * Holds an ordered point list and marks its first point START and its last point FINISH; an empty
 * list throws.
 */
package pl.norririo.library.navigationRouterLibrary

import pl.norririo.library.navigationRouterLibrary.navigationModel.NavigationPoint
import pl.norririo.library.navigationRouterLibrary.navigationModel.NavigationPointType

class NavigationRoute(val points: List<NavigationPoint>) {

    init {
        points.first().type = NavigationPointType.START
        points.last().type = NavigationPointType.FINISH
    }
}
