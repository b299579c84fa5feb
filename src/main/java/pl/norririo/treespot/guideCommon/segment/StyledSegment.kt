/*
 * Holds a map segment with its identifier, attribute, tag values and a working style list. That
 * list starts as a shallow copy of the initial styles. The apply methods change only the initial
 * style objects in place, and the list shares those objects. Styles appended later keep their own
 * values.
 */
package pl.norririo.treespot.guideCommon.segment

import pl.norririo.library.view_utils_library.color.ColorValue
import pl.norririo.library.view_utils_library.color.IntegerColor
import pl.norririo.treespot.coretreespotbridge.map.MapSegment
import pl.norririo.treespot.coretreespotbridge.router.segment.LineType
import pl.norririo.treespot.coretreespotbridge.router.segment.SegmentStyle
import pl.norririo.treespot.guideCommon.segment.attribute.SegmentAttribute
import pl.norririo.treespot.guideCommon.segment.tag.RouteSegmentTagValue

data class StyledSegment(
    val identifier: SegmentIdentifier,
    val mapSegment: MapSegment,
    val attribute: SegmentAttribute,
    val tagValues: List<RouteSegmentTagValue>,
    private val initialStyles: List<SegmentStyle>,
): MapSegment by mapSegment {

    /**
     * Built once per instance from initialStyles. Because it is a body property, it is outside the
     * data-class equals, hashCode and copy.
     */
    private val mutableStyles = initialStyles.toMutableList()

    val styles: List<SegmentStyle>
        get() = mutableStyles

    fun addStyle(style: SegmentStyle) {
        mutableStyles += style
    }

    // Copy that keeps only the first [limit] initial styles
    fun reducedTo(limit: Int): StyledSegment {
        // The new instance rebuilds its style list from the truncated initial styles, so anything
        // added through addStyle is dropped.
        return copy(
            initialStyles = initialStyles.take(limit)
        )
    }

    fun applyWidth(width: Float) {
        initialStyles.forEach { it.width = width }
    }

    fun applyColor(colorValue: ColorValue) {
        initialStyles.forEach { style ->
            style.color = colorValue
        }
    }

    fun applyAlpha(alpha: Float) {
        initialStyles.forEach { style ->
            style.color = style.color.withAlpha(alpha)
        }
    }

    fun applyLineType(lineType: LineType) {
        initialStyles.forEach { style ->
            style.lineType = lineType
        }
    }

    /**
     * Each colour of a Single or Double is faded separately, and a new ColorValue replaces the old
     * one.
     */
    private fun ColorValue.withAlpha(alpha: Float) = when(this) {
        is ColorValue.Single -> ColorValue.Single(IntegerColor(firstColor).applyAlphaPercent(alpha).colorValue)
        is ColorValue.Double -> ColorValue.Double(
            firstColor = IntegerColor(firstColor).applyAlphaPercent(alpha).colorValue,
            secondColor = IntegerColor(secondColor).applyAlphaPercent(alpha).colorValue
        )
    }
}
