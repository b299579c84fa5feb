/*
 * Holds the segments to draw. Normal accepts any StylableSegment, while Styled accepts only
 * StylableSegment.Styled. empty() returns an empty Normal.
 */
package pl.norririo.treespot.guideCommon.segment

sealed class Segments {
    abstract val collection: List<StylableSegment>

    class Normal(override val collection: List<StylableSegment>) : Segments()
    class Styled(override val collection: List<StylableSegment.Styled>) : Segments()

    companion object {
        fun empty(): Normal {
            return Normal(emptyList())
        }
    }
}
