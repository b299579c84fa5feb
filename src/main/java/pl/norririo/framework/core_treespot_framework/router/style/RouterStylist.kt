/*
 * Turns map segments into a table from segment id to the styles drawn for it, with one subclass
 * per way of choosing them, each also giving a default style. Every subclass except
 * PredefinedStylist writes into the shared map field and returns that same object, so results
 * gather across calls on one instance. PredefinedStylist ignores the segments and returns a new,
 * de-duplicated copy of the table it was given.
 */
package pl.norririo.framework.core_treespot_framework.router.style

import android.graphics.Color
import pl.norririo.library.view_utils_library.color.ColorValue
import pl.norririo.treespot.coretreespotbridge.map.MapSegment
import pl.norririo.treespot.coretreespotbridge.router.segment.LineType
import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment
import pl.norririo.treespot.coretreespotbridge.router.segment.SegmentStyle

sealed class RouterStylist {

    /**
     * Filled by id and never cleared, so an id keeps its styles after a later call's segments drop
     * it, and a repeated id is overwritten by the later write.
     */
    val map: MutableMap<Int, List<SegmentStyle>> = hashMapOf()
    abstract fun generateSegmentStyles(segments: List<MapSegment>): Map<Int, List<SegmentStyle>>

    abstract val defaultStyle: SegmentStyle

    data class OneColorStyling(
        private val selectedColor: Int,
        private val width: Float = 4f
    ) : RouterStylist() {
        override val defaultStyle: SegmentStyle = SegmentStyle(
            ColorValue.fromColor(selectedColor, false),
            width,
            LineType.NORMAL
        )

        /**
         * Each segment gets a one-element list holding a fresh style built from selectedColor and
         * width, the same way as defaultStyle.
         */
        override fun generateSegmentStyles(segments: List<MapSegment>): Map<Int, List<SegmentStyle>> {
            segments.forEach {
                map[it.id] = listOf(
                    SegmentStyle(
                        ColorValue.fromColor(selectedColor, false),
                        width,
                        LineType.NORMAL,
                    )
                )
            }
            return map
        }
    }

    class DefinedStyling(
        private val traceStyle: SegmentStyle,
        private val width: Float = 4f
    ) : RouterStylist() {
        override val defaultStyle: SegmentStyle = traceStyle

        /**
         * Every segment id maps to a one-element list holding the same traceStyle instance.
         */
        override fun generateSegmentStyles(segments: List<MapSegment>): Map<Int, List<SegmentStyle>> {
            segments.forEach {
                map[it.id] = listOf(
                    traceStyle
                )
            }
            return map
        }
    }

    data class PredefinedStylist(
        private val styleMap: Map<Int, List<SegmentStyle>>,
        override val defaultStyle: SegmentStyle
    ) : RouterStylist() {
        /**
         * The segments argument is not read: the result comes from styleMap alone as a new map, so
         * the shared map stays empty.
         */
        override fun generateSegmentStyles(segments: List<MapSegment>): Map<Int, List<SegmentStyle>> {
            // Drops duplicate styles per segment, keeping the first occurrence order
            val finalStyleMap = styleMap.mapValues { (key, value) ->
                val uniqueValues = hashSetOf<SegmentStyle>()
                val uniqueList = arrayListOf<SegmentStyle>()

                value.forEach {
                    // add returns false for a style already seen, judged by SegmentStyle's equals
                    // and hashCode; for [A, B, A, C] the list becomes [A, B, C].
                    if (uniqueValues.add(it)) {
                        uniqueList.add(it)
                    }
                }

                return@mapValues uniqueList
            }

            return finalStyleMap
        }
    }

    class TestStyling(val lineStyle: LineType = LineType.NORMAL) : RouterStylist() {
        override val defaultStyle: SegmentStyle =
            SegmentStyle(ColorValue.fromColor(Color.BLACK, true), 0f, lineStyle)

        override fun generateSegmentStyles(segments: List<MapSegment>): Map<Int, List<SegmentStyle>> {
            segments.forEach {
                // Two random colors per segment; the second reuses the first's green and blue
                val red = Math.random() * 256
                val green = (Math.random() * 256).toInt()
                val blue = (Math.random() * 256).toInt()
                val color1 =
                    Color.rgb(red.toInt(), green, blue)
                // green also fills the red channel: with red 10, green 200, blue 50, color1 is
                // rgb(10, 200, 50) and color2 is rgb(200, 200, 50).
                val color2 =
                    Color.rgb(green, green, blue)

                map[it.id] = listOf(
                    SegmentStyle(ColorValue.fromColor(color1, false), 0f, lineStyle),
                    SegmentStyle(ColorValue.fromColor(color2, false), 0f, lineStyle)
                )
            }
            return map
        }

    }

    class BasicStyling(val lineStyle: LineType = LineType.NORMAL) : RouterStylist() {
        override val defaultStyle: SegmentStyle =
            SegmentStyle(ColorValue.fromColor(Color.BLACK, true), 0f, lineStyle)

        override fun generateSegmentStyles(segments: List<MapSegment>): Map<Int, List<SegmentStyle>> {
            segments.forEach { segment ->
                val color = (segment as? RouteSegment)?.color ?: Color.BLACK

                map[segment.id] = listOf(
                    SegmentStyle(
                        ColorValue.fromColor(color, true),
                        0f,
                        lineStyle,
                    )
                )
            }
            return map
        }
    }

    data class ParamStyling(
        private val paramMap: Map<Int, IntArray>,
        val width: Float = 2f,
        private val disableSameColorsInSegment: Boolean = false,
        val showIfNoParam: Boolean = true,
        val lineStyle: LineType = LineType.NORMAL
    ) : RouterStylist() {
        /**
         * A getter, so each read builds a new SegmentStyle.
         */
        override val defaultStyle: SegmentStyle
            get() = SegmentStyle(ColorValue.fromColor(Color.BLACK, true), 0f, lineStyle)

        override fun generateSegmentStyles(segments: List<MapSegment>): Map<Int, List<SegmentStyle>> {
            segments.forEach { segment ->
                paramMap[segment.id].let { colors ->
                    if (colors != null) {
                        // A set collapses styles equal under SegmentStyle's equals, which here
                        // means repeated colors since width and lineStyle are shared, and a
                        // HashSet does not keep paramMap's color order.
                        val style: MutableCollection<SegmentStyle> =
                            if (disableSameColorsInSegment) hashSetOf()
                            else arrayListOf()

                        colors.forEach { color ->
                            val colorValue = ColorValue.fromColor(color, true)
                            style.add(
                                SegmentStyle(
                                    colorValue,
                                    width,
                                    lineStyle
                                )
                            )
                        }

                        // A segment listed with an empty color array gets an empty style list, not
                        // the fallback below.
                        map[segment.id] = style.toList()

                    } else if (showIfNoParam) {
                        // Segments absent from paramMap get one translucent white style (alpha 120
                        // of 255) with width 0; if showIfNoParam is false nothing is written and
                        // any earlier entry for that id stays.
                        map[segment.id] = mutableListOf<SegmentStyle>().apply {
                            this.add(
                                SegmentStyle(
                                    ColorValue.fromColor(Color.argb(120,255,255,255), false),
                                    0f,
                                    lineStyle
                                )
                            )
                        }
                    }
                }
            }

            return map
        }
    }

}
