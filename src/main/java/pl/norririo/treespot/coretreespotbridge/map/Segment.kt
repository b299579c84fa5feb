/*
 * Describes a segment by its id, its ordered points, and the first and last of them.
 */
package pl.norririo.treespot.coretreespotbridge.map

interface Segment {
    val id: Int
    val firstPoint: MapPoint
    val lastPoint: MapPoint
    val points: List<MapPoint>
}
