/*
 * Supplies the Paints for one line style; callers stroke the same path with each one, in list
 * order.
 */
package pl.norririo.framework.core_treespot_framework.router.tile

import android.graphics.Paint
import pl.norririo.treespot.coretreespotbridge.router.segment.LineType

interface CustomPaint {
    fun getPaints(type: LineType, color: Int, zoom: Int, lineWidth: Float): List<Paint>
}
