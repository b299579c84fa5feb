/*
 * Holds one value of a tag, with title, color and style string, and embeds its parent tag object.
 */
package pl.norririo.treespot.guideCommon.segment.tag

import pl.norririo.library.view_utils_library.color.IntegerColor

data class RouteSegmentTagValue(
    val id: Int,
    val title: String,
    val color: IntegerColor,
    val style: String,
    val routeSegmentTag: RouteSegmentTag,
)
