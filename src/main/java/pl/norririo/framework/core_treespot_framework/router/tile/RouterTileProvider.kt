/*
 * Draws route segments onto map tiles as one or more parallel lines per segment. onDraw filters
 * segments by zoom, point count and intersectsCoordinateRegion. It then picks their styles from
 * the map built once at construction and passes each segment to drawSegment. drawSegment gets one
 * point list per style from preparePathPoints, which projects points into tile pixels and spreads
 * the styles side by side through createPoints and MathUtils.createOffsetPoints. Each path is then
 * stroked with the Paints from CustomPaint.
 */
package pl.norririo.framework.core_treespot_framework.router.tile

import android.graphics.Canvas
import com.google.android.gms.maps.model.LatLng
import pl.norririo.framework.core_treespot_framework.router.style.RouterStylist
import pl.norririo.library.view_utils_library.color.ColorValue
import pl.norririo.treespot.coretreespotbridge.map.MapPoint
import pl.norririo.treespot.coretreespotbridge.map.MapSegment
import pl.norririo.treespot.coretreespotbridge.router.point.RoutePoint
import pl.norririo.treespot.coretreespotbridge.router.segment.LineType
import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment
import pl.norririo.treespot.coretreespotbridge.router.segment.SegmentStyle

open class RouterTileProvider(
    private val segments: List<MapSegment>,
    routerStylist: RouterStylist,
    size: TileSize = TileSize.NORMAL,
    quality: Int = 80
) : AbstractThreadSafeTileProvider(size, quality) {
    /**
     * Wraps plain route points as one segment with id -1 and the default size and quality. It uses
     * styleMap's entry for that id if the stylist made one, and defaultStyles otherwise.
     */
    constructor(routerStylist: RouterStylist, routePoints: List<RoutePoint>) : this(
        segments = listOf(RouteSegment(id = -1).apply { setPoints(routePoints) }),
        routerStylist = routerStylist
    )

    /**
     * Segments and points appear from two zoom levels below their own zoom value; e.g. a segment
     * with zoom 12 passes 12 <= 10 + 2 at tile zoom 10.
     */
    private val ZOOM_OFFSET = 2
    /**
     * At tile zoom up to this value, only the first style of each segment is drawn; subclasses may
     * override it.
     */
    open val minZoomWithManySegmentStyles = 7

    /**
     * Built once from the constructor's segments and looked up by segment id.
     */
    private val styleMap = routerStylist.generateSegmentStyles(segments)
    private val defaultStyles = listOf(routerStylist.defaultStyle)

    override fun onDraw(
        canvas: Canvas,
        projection: TileProjection,
        paint: CustomPaint
    ) {
        segments.forEach { segment ->
            if (segment.zoom <= projection.zoom + ZOOM_OFFSET && segment.points.size >= 2 && segment.intersectsCoordinateRegion()) {
                val segmentStyles = styleMap[segment.id] ?: defaultStyles
                if (projection.zoom <= minZoomWithManySegmentStyles) {
                    // An empty style list skips the segment; return@forEach only ends this lambda
                    // call.
                    val singleStyle = segmentStyles.firstOrNull() ?: return@forEach
                    drawSegment(
                        segmentStyle = listOf(singleStyle),
                        canvas = canvas,
                        projection = projection,
                        paint = paint,
                        currentPoints = segment.points
                    )
                } else {
                    drawSegment(
                        segmentStyle = segmentStyles,
                        canvas = canvas,
                        projection = projection,
                        paint = paint,
                        currentPoints = segment.points
                    )
                }
            }
        }
    }

    private fun drawSegment(
        segmentStyle: List<SegmentStyle>,
        canvas: Canvas,
        projection: TileProjection,
        paint: CustomPaint,
        currentPoints: List<MapPoint>
    ) {
        // pathPoints holds one point list per style, at the same index as that style.
        val pathPoints = preparePathPoints(segmentStyle, currentPoints, projection)

        // Styles are drawn from last to first, so the first style is painted on top.
        segmentStyle.indices.reversed().forEach { index ->
            val style = segmentStyle[index]

            val lineWidth = style.width

            val path = buildPath(pathPoints[index])

            // A Single colour uses the style's own line type. A Double colour draws a NORMAL line
            // in the first colour and then a DASHED line in the second colour over it, whatever
            // the style's line type is.
            when (val styleColor = style.color) {
                is ColorValue.Single -> {
                    paint.getPaints(
                        color = styleColor.color,
                        type = style.lineType,
                        zoom = projection.zoom,
                        lineWidth = lineWidth
                    ).forEach { paintObject ->
                        canvas.drawPath(path, paintObject)
                    }
                }
                is ColorValue.Double -> {
                    val solidColor = styleColor.firstColor
                    val dashedColor = styleColor.secondColor

                    paint.getPaints(
                        color = solidColor,
                        type = LineType.NORMAL,
                        zoom = projection.zoom,
                        lineWidth = lineWidth
                    ).forEach { paintObject ->
                        canvas.drawPath(path, paintObject)
                    }

                    paint.getPaints(
                        color = dashedColor,
                        type = LineType.DASHED,
                        zoom = projection.zoom,
                        lineWidth = lineWidth
                    ).forEach { paintObject ->
                        canvas.drawPath(path, paintObject)
                    }
                }
            }
        }
    }

    private fun preparePathPoints(
        segmentStyles: List<SegmentStyle>,
        currentPoints: List<MapPoint>,
        projection: TileProjection
    ): ArrayList<List<Point>> {
        // The argument sets capacity only; the lists are added in index order, so each indexed add
        // appends.
        val pointsToDraw = ArrayList<List<Point>>(segmentStyles.size)

        val offsets = mutableListOf<Point>()
        for (point in currentPoints) {
            // Points whose zoom is above the tile zoom plus two are dropped before projection, so
            // they do not shape the drawn line.
            if (point.zoom > projection.zoom + ZOOM_OFFSET) {
                continue
            }
            val tilePoint = Point()
            projection.latLngToPoint(
                point.run { LatLng(latitude, longitude) },
                tilePoint
            )
            offsets.add(tilePoint)
        }

        if (segmentStyles.size > 1) {
            // With an even style count every style goes through createPoints; e.g. 4 styles get
            // offset steps 0, -1, +1 and -2, each scaled by that style's own zoomed width.
            if (segmentStyles.size % 2 == 0) {
                segmentStyles.forEachIndexed { index, segmentStyle ->
                    pointsToDraw.add(
                        index, createPoints(
                            index = index,
                            direction = if (index % 2 == 0) 1 else -1,
                            points = offsets,
                            size = segmentStyles.size,
                            lineWidth = lineWidthForZoom(projection.zoom, segmentStyle.width)
                        )
                    )
                }
            } else {
                // With an odd count, the first style follows the projected points unshifted, and
                // the others get offsets built from the width of the style just before them.
                pointsToDraw.add(0, offsets)

                for (index in 1 until segmentStyles.size) {
                    // Direction is +1 for odd indexes and -1 for even ones; e.g. 3 styles give
                    // steps 0, +1 and -1.
                    val trueIndex = index + 1
                    pointsToDraw.add(
                        index, createPoints(
                            index = index,
                            direction = if (trueIndex % 2 == 0) 1 else -1,
                            points = offsets,
                            size = segmentStyles.size,
                            lineWidth = lineWidthForZoom(
                                projection.zoom,
                                segmentStyles[index - 1].width
                            )
                        )
                    )
                }
            }
        } else {
            pointsToDraw.add(0, offsets)
        }

        return pointsToDraw
    }

    /**
     * Multiplies the width by 1 up to zoom 8, by zoom - 8 for zooms 9 to 14 (zoom 12 gives 4×),
     * and by 8 from zoom 15. The result only sets the spacing between offset lines, not the stroke
     * width.
     */
    private fun lineWidthForZoom(zoom: Int, styleWith: Float): Float {
        return styleWith * when {
            zoom <= 8 -> 1.0f
            zoom < 15 -> (zoom - 8) * 1.0f
            else -> 8.0f
        }
    }

    private fun createPoints(
        direction: Int,
        index: Int,
        points: List<Point>,
        lineWidth: Float,
        size: Int
    ): List<Point> {
        // preparePathPoints passes only ±1 as direction, so this is (index + 1) / 2 rounded down:
        // 0, 1, 1, 2, 2 for index 0 to 4.
        val trueIndex = ((if (direction == 0) index else index + 1) / 2.0).toInt()
        // Each step is lineWidth / size and is multiplied by 1.2 on the way out; e.g. lineWidth 8,
        // size 4, step 1 and direction -1 give -2.0 × 1.2 = -2.4, a shift to the side opposite a
        // positive offset.
        val lineSpace = (trueIndex * direction) * (lineWidth.toDouble() / size)
        return MathUtils.createOffsetPoints(points, lineSpace * 1.2)
    }
}
