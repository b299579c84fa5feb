/*
 * A graph node that keeps the segments touching it and picks the lightest visible segment leading
 * to a given node.
 */
package pl.norririo.treespot.coretreespotbridge.router.node

import pl.norririo.library.baseEntity.Entity
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment

class RouteNode(
    var position: LatLng? = null,
    var elevation: Double = 0.0,
    override val id: Int
) : Entity(id) {
    val segments: ArrayList<RouteSegment> =
        ArrayList()

    var type: RouteNodeType = RouteNodeType.ERROR

    var previous: RouteNode? = null
    var distance: Double = 0.0

    /**
     * Hidden segments are skipped; among segments whose end or start node has the target's id, the
     * lowest weight wins, with ties keeping the first, so weights 5 then 3 give the weight-3
     * segment; null if none matches.
     */
    fun segmentToNode(node: RouteNode): RouteSegment? {
        var shortestSegment: RouteSegment? = null
        for (segment in segments) {
            if (segment.hidden) continue
            // When a segment's middle node has the target's type, the search returns at once with
            // that middle node's own search back to this node.
            if (segment.middleNode?.type == node.type) {
                return segment.middleNode!!.segmentToNode(this)
            }

            if (segment.endNode?.id == node.id && (
                        shortestSegment == null || segment.weight < shortestSegment.weight
                        )
            ) {
                shortestSegment = segment
                continue
            }

            if (segment.startNode?.id == node.id && (
                        shortestSegment == null || segment.weight < shortestSegment.weight
                        )
            ) {
                shortestSegment = segment
                continue
            }
        }
        return shortestSegment
    }
}
