/*
 * Holds per-segment attributes keyed by segment id; createEmpty gives a default with no reversal,
 * sequence zero and main-path membership.
 */
package pl.norririo.treespot.guideCommon.segment.attribute

data class SegmentAttribute(
    val segmentId: Int,
    val isReversed: Boolean,
    val sequence: Int,
    val inMainPathOrRoute: Boolean,
) {
    companion object {
        fun createEmpty(id: Int) = SegmentAttribute(
            segmentId = id,
            isReversed = false,
            sequence = 0,
            inMainPathOrRoute = true,
        )
    }
}
