/*
 * Styles a segment line by colour, width, line type and the minimum zoom at which it is used.
 */
package pl.norririo.treespot.coretreespotbridge.router.segment

import pl.norririo.library.view_utils_library.color.ColorValue

data class SegmentStyle(var color: ColorValue,
                        var width: Float = 2f,
                        var lineType: LineType,
                        var minZoom: Double = 0.0
)
