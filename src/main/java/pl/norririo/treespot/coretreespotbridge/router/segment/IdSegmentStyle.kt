/*
 * Pairs a segment style with the integer id of the segment it applies to.
 */
package pl.norririo.treespot.coretreespotbridge.router.segment

class IdSegmentStyle(
    val segmentStyle: SegmentStyle,
    val id: Int
)
