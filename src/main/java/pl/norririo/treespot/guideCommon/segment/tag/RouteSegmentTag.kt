/*
 * Holds a tag's numeric id and title as a value type.
 */
package pl.norririo.treespot.guideCommon.segment.tag

data class RouteSegmentTag(
    val id: Int,
    val title: String,
)
