/*
 * Mutable builder for a NavigationSegment; assembly throws unless both end nodes are set, and it
 * hands on its own point list.
 */
package pl.norririo.library.navigationRouterLibrary.navigationModel

class NavigationSegmentAssembler(val id: Int) {
    var startNode: NavigationNode? = null
    var endNode: NavigationNode? = null
    var weight: Double = 0.0
    var points: MutableList<NavigationPoint> = ArrayList()

    fun assembly(): NavigationSegment {
        return NavigationSegment(id, startNode!!, endNode!!, points, weight)
    }
}
