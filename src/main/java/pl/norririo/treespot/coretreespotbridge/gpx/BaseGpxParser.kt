/*
 * Turns a GPX document into a list of segments, with the concrete segment and point types supplied
 * by subclasses through createSegment and createPoint. A DOM is built from a file or stream, and
 * every trkseg element at any depth becomes one segment. Its direct trkpt children become points
 * in document order, and an extensions child supplies the colour. The shown code keeps no state
 * between calls, and each point's index is its position within its own segment.
 */
package pl.norririo.treespot.coretreespotbridge.gpx

import android.graphics.Color
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import javax.xml.parsers.DocumentBuilderFactory
import org.w3c.dom.Document
import org.w3c.dom.Node
import org.w3c.dom.NodeList
import pl.norririo.treespot.coretreespotbridge.map.MapPoint
import pl.norririo.treespot.coretreespotbridge.map.MapSegment

abstract class BaseGpxParser<S: MapSegment, P: MapPoint> {

    /**
     * Names are compared with the raw DOM nodeName, so a prefixed tag such as gpx:trkpt would not
     * match.
     */
    private val GPX_TRACK_SEGMENT = "trkseg"
    private val GPX_TRACK_SEGMENT_POINT = "trkpt"
    private val GPX_TRACK_SEGMENT_POINT_LAT = "lat"
    private val GPX_TRACK_SEGMENT_POINT_LON = "lon"
    private val GPX_TRACK_SEGMENT_POINT_ELE = "ele"
    private val GPX_TRACK_SEGMENT_TYPE = "type"
    private val GPX_TRACK_EXTENSIONS = "extensions"
    private val GPX_R = "r"
    private val GPX_G = "g"
    private val GPX_B = "b"


    fun parseSegments(file: File, tripId: Int): List<S> {
        return parseSegments(FileInputStream(file), tripId)
    }

    fun parseSegments(inputStream: InputStream, tripId: Int): List<S> {

        // Malformed XML throws here, outside the try in the private overload, so the caller gets
        // the exception rather than an empty list.
        val routeDoc: Document? = DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(inputStream)
        return if (routeDoc == null) emptyList() else parseSegments(routeDoc, tripId)
    }

    private fun parseSegments(routeDoc: Document, tripId: Int): List<S> {

        val segmentsList = mutableListOf<S>()

        // An exception during the walk ends it, for example a trkpt without lat or a non-numeric
        // ele. Segments finished before it are still returned, and the one being read is dropped.
        try {

            routeDoc.documentElement
                .getElementsByTagName(GPX_TRACK_SEGMENT)
                .let { elementsByTagName ->
                    for (currentSegmentIndex in 0 until elementsByTagName.length) {

                        elementsByTagName
                            .item(currentSegmentIndex)
                            .childNodes
                            .let { childNodes ->

                                val (segmentPoints, segmentColor) = parseNodes(childNodes)

                                // A trkseg with no trkpt children still yields a segment, with an
                                // empty point list and colour 0 when no extensions child is
                                // present.
                                createSegment(
                                    tripId,
                                    segmentPoints,
                                    segmentColor
                                ).let {
                                    segmentsList.add(it)
                                }
                            }
                    }
                }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return segmentsList
    }

    abstract fun createSegment(tripId: Int, segmentPoints: List<P>, color: Int): S
    abstract fun createPoint(
        pointsIndex: Int,
        latitude: Double,
        longitude: Double,
        elevation: Double
    ): P

    /**
     * Only the direct children of the trkseg are scanned. If several extensions children appear,
     * the last one sets the colour.
     */
    private fun parseNodes(childNodes: NodeList): Pair<ArrayList<P>, Int> {

        val segmentPoints = arrayListOf<P>()
        var segmentColor = 0
        // Only trkpt nodes are counted, so whitespace text nodes leave no gaps: the third trkpt
        // gets index 2 even if it is the sixth child.
        var pointsIndex = 0

        for (currentNodeIndex in 0 until childNodes.length) {

            when (childNodes.item(currentNodeIndex).nodeName) {
                GPX_TRACK_EXTENSIONS ->
                    segmentColor = extractColor(childNodes, currentNodeIndex)

                GPX_TRACK_SEGMENT_POINT -> {

                    segmentPoints.add(
                        parseSegmentPoint(pointsIndex, childNodes, currentNodeIndex)
                    )

                    pointsIndex++
                }
            }
        }

        return Pair(segmentPoints, segmentColor)
    }

    /**
     * lat and lon are required. A missing one makes getNamedItem return null, the chain throws,
     * and the try in parseSegments catches it.
     */
    private fun parseSegmentPoint(
        pointsIndex: Int,
        nodes: NodeList,
        currentNodeIndex: Int
    ): P {

        return nodes.item(currentNodeIndex)
            .attributes
            .getNamedItem(GPX_TRACK_SEGMENT_POINT_LAT)
            .nodeValue
            .toDouble()
            .let { latitude ->

                nodes.item(currentNodeIndex)
                    .attributes
                    .getNamedItem(GPX_TRACK_SEGMENT_POINT_LON)
                    .nodeValue
                    .toDouble()
                    .let { longitude ->

                        nodes.item(currentNodeIndex)
                            .childNodes
                            .let { childNodes ->

                                val elevation = parseElevation(childNodes)

                                createPoint(
                                    pointsIndex,
                                    latitude,
                                    longitude,
                                    elevation
                                ).let { point ->
                                    point
                                }
                            }
                    }
            }
    }

    /**
     * Returns the value of the first ele child, or 0.0 when there is none, so a missing elevation
     * reads as zero.
     */
    private fun parseElevation(childNodes: NodeList): Double {

        for (currentChildsIndex in 0 until childNodes.length) {

            if (childNodes.item(currentChildsIndex).nodeName == GPX_TRACK_SEGMENT_POINT_ELE) {

                childNodes
                    .item(currentChildsIndex)
                    .textContent
                    .let { tag ->

                        return tag.toDouble()
                    }
            }
        }

        return 0.0
    }

    // Reads the r/g/b attributes of the first extension child and turns them into a color int
    private fun extractColor(childNodes: NodeList, currentNodeIndex: Int): Int {

        var segmentColor = 0

        // Text nodes from indentation are skipped by the ELEMENT_NODE filter. If extensions has no
        // element child, the colour stays 0.
        childNodes.item(currentNodeIndex).childNodes.let { trkptExtensions ->

            (0 until trkptExtensions.length).map { trkptExtensions.item(it) }
                .firstOrNull { it.nodeType == Node.ELEMENT_NODE }?.attributes?.let { attrs ->

                String.format(
                    "#%06X", 0xFFFFFF and Color.rgb(
                        attrs.getNamedItem(
                            GPX_R
                        ).nodeValue.toInt(),
                        attrs.getNamedItem(
                            GPX_G
                        ).nodeValue.toInt(),
                        attrs.getNamedItem(
                            GPX_B
                        ).nodeValue.toInt()
                    )
                ).let {

                    // Example: r=255, g=128, b=0 gives Color.rgb 0xFFFF8000. That is masked to
                    // 0xFF8000 and formatted as #FF8000, which parseColor returns as the opaque
                    // 0xFFFF8000.
                    segmentColor = Color.parseColor(it)
                }
            }
        }

        return segmentColor
    }
}
