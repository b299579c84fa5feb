/*
 * Parses a GPX document straight into RouteSegment and RoutePoint objects, making the same walk as
 * BaseGpxParser but without its generic factories. Every trkseg anywhere in the document becomes a
 * segment with id tripId. Its direct trkpt children become points in document order, and an
 * extensions child sets the segment colour from its first element's r, g and b attributes. DOM
 * parse errors from either public overload reach the caller, while errors during the walk are
 * caught.
 */
package pl.norririo.treespot.coretreespotbridge.gpx

import android.graphics.Color
import java.io.File
import java.io.InputStream
import javax.xml.parsers.DocumentBuilderFactory
import org.w3c.dom.Document
import org.w3c.dom.Node
import pl.norririo.treespot.coretreespotbridge.router.point.RoutePoint
import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment

class GpxLoader {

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


    /**
     * Parses the file directly, so an unreadable or malformed file throws here; GpxConverter wraps
     * this call in its own catch.
     */
    fun parseSegments(file: File, tripId: Int): List<RouteSegment> {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(file).let { routeDoc ->

                parseSegments(routeDoc, tripId)
            }
    }

    fun parseSegments(inputStream: InputStream, tripId: Int): List<RouteSegment> {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(inputStream).let { routeDoc ->

                parseSegments(routeDoc, tripId)
            }
    }

    private fun parseSegments(routeDoc: Document, tripId: Int): List<RouteSegment> {

        val segmentsList = mutableListOf<RouteSegment>()

        try {

            routeDoc.documentElement
                .getElementsByTagName(GPX_TRACK_SEGMENT)
                .let { elementsByTagName ->
                    var pointsIndex = 0
                    // pointsIndex is declared outside the segment loop, so point ids keep counting
                    // across segments. With 3 points in the first trkseg, the first point of the
                    // second trkseg gets id 3, whereas BaseGpxParser restarts at 0 for each
                    // segment.
                    for (currentSegmentIndex in 0 until elementsByTagName.length) {

                        // A segment is created and added even when it has no trkpt children.
                        RouteSegment(id = tripId).let { segment ->

                            elementsByTagName
                                .item(currentSegmentIndex)
                                .childNodes
                                .let { childNodes ->

                                    mutableListOf<RoutePoint>().let { segmentPoints ->

                                        for (currentNodeIndex in 0 until childNodes.length) {

                                            // Names are matched as the raw nodeName, so text and
                                            // comment nodes fall through the when and are ignored.
                                            when (childNodes.item(currentNodeIndex).nodeName) {
                                                GPX_TRACK_EXTENSIONS ->

                                                    childNodes.item(currentNodeIndex).childNodes.let { trkptExtensions ->
                                                        (0 until trkptExtensions.length).map { trkptExtensions.item(it) }.firstOrNull { it.nodeType == Node.ELEMENT_NODE }?.attributes?.let{ attrs ->
                                                            String.format("#%06X", 0xFFFFFF and Color.rgb(attrs.getNamedItem(GPX_R).nodeValue.toInt(), attrs.getNamedItem(GPX_G).nodeValue.toInt(), attrs.getNamedItem(GPX_B).nodeValue.toInt())).let{
                                                                // Example: r=0, g=128, b=255 gives #0080FF and the
                                                                // opaque colour 0xFF0080FF. If extensions has no
                                                                // element child, the colour is left unset.
                                                                segment.color = Color.parseColor(it)
                                                            }
                                                        }
                                                    }

                                                GPX_TRACK_SEGMENT_POINT ->

                                                    RoutePoint(id = pointsIndex).apply {
                                                        segmentId = tripId
                                                        // A trkpt missing lat or lon makes getNamedItem
                                                        // return null and throws, which ends the walk;
                                                        // segments already added are kept.
                                                        latitude = childNodes.item(currentNodeIndex).attributes.getNamedItem(GPX_TRACK_SEGMENT_POINT_LAT).nodeValue.toDouble()
                                                        longitude = childNodes.item(currentNodeIndex).attributes.getNamedItem(GPX_TRACK_SEGMENT_POINT_LON).nodeValue.toDouble()
                                                        childNodes.item(currentNodeIndex).childNodes.let { childNodes ->

                                                            for (currentChildsIndex in 0 until childNodes.length) {

                                                                if (childNodes.item(currentChildsIndex).nodeName == GPX_TRACK_SEGMENT_POINT_ELE) {

                                                                    // Only the first ele child counts. Without one, the
                                                                    // point keeps whatever elevation RoutePoint starts
                                                                    // with.
                                                                    elevation = childNodes
                                                                        .item(currentChildsIndex)
                                                                        .textContent
                                                                        .toDouble()
                                                                    break
                                                                }
                                                            }
                                                        }
                                                    }.run {
                                                        segmentPoints.add(this)
                                                        pointsIndex++
                                                    }
                                            }
                                        }

                                        segmentPoints
                                    }
                                }.run {

                                    segment.setPoints(this)
                                    segmentsList.add(segment)
                                }
                        }
                    }
                }
        } catch (e: Exception) {
            // The segment being built when an error occurs is dropped, because it is added only
            // after all its children are read.
            e.printStackTrace()
        }

        return segmentsList
    }
}
