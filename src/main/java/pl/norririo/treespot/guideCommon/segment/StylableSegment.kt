/*
 * Wraps a MapSegment, plain or with styles, and forwards every MapSegment member to it by
 * delegation. Equality and hashing rest on the wrapped segment; Styled also compares identifier.
 */
package pl.norririo.treespot.guideCommon.segment

import pl.norririo.treespot.coretreespotbridge.map.MapSegment
import pl.norririo.treespot.coretreespotbridge.router.segment.SegmentStyle

sealed class StylableSegment(val mapSegment: MapSegment) : MapSegment by mapSegment {


    /**
     * Styles stay out of equals and hashCode, so two Styled wrappers with the same segment and
     * identifier are equal even when their style lists differ.
     */
    class Styled(
        mapSegment: MapSegment,
        val styles: List<SegmentStyle>,
        val identifier: String
    ) : StylableSegment(mapSegment) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Styled) return false
            if (!super.equals(other)) return false

            if (identifier != other.identifier) return false

            return true
        }

        override fun hashCode(): Int {
            var result = super.hashCode()
            result = 31 * result + identifier.hashCode()
            return result
        }
    }
    class Normal(mapSegment: MapSegment) : StylableSegment(mapSegment)

    /**
     * Accepts any StylableSegment subclass, so a Normal compared with a Styled depends only on
     * mapSegment.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StylableSegment) return false

        if (mapSegment != other.mapSegment) return false

        return true
    }

    override fun hashCode(): Int {
        return mapSegment.hashCode()
    }

}
