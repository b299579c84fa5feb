/*
 * Graph vertex for routing: it holds its own segments, and segmentToNode picks the lightest
 * visible segment linking it to another node. When the target's type matches a split segment's
 * middle node, the search is handed to that middle node instead.
 */
package pl.norririo.library.navigationRouterLibrary.navigationModel

import pl.norririo.library.latLngAlt.LatLngAlt

class NavigationNode(val id: Int, val position: LatLngAlt) {
    var distance: Double = 0.0
    var previous: NavigationNode? = null
    var type: NodeType = NodeType.ERROR
    val segments = ArrayList<NavigationSegment>()

    /**
     * A return inside forEach leaves the whole method, so handing off to a middle node ends the
     * search at once. Otherwise only a strictly smaller weight replaces the result, so on ties the
     * first segment seen wins.
     */
    fun segmentToNode(node: NavigationNode): NavigationSegment? {
        var result: NavigationSegment? = null
        segments.forEach { segment ->
            if (segment.hidden)
                return@forEach
            var consider: Boolean
            if (segment.middleNode != null && node.type == segment.middleNode?.type)
                return segment.middleNode?.segmentToNode(this)
            if (segment.endNode.id != node.id) {
                if (segment.startNode.id != node.id)
                    return@forEach
                else
                    consider = (result==null || segment.weight < result?.weight!!)
            } else {
                consider = (result==null || segment.weight < result?.weight!!)
            }
            if (consider)
                result = segment
        }
        return result
    }

    override fun equals(other: Any?) = if (other is NavigationNode) id == other.id else false
    override fun hashCode() = id
}
