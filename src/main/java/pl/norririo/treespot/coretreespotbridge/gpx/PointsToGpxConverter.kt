/*
 * Builds a GPX 1.0 document as one string, with a single track that holds a single segment and one
 * trackpoint with elevation per LatLngAlt, in list order. Fixed tag templates go through a
 * Formatter while plain tags are appended to the same StringBuilder, so the output follows the
 * call order in create exactly. No line breaks or indentation are written, and an empty list
 * yields an empty trkseg.
 */
package pl.norririo.treespot.coretreespotbridge.gpx

import java.util.Formatter
import java.util.Locale

import pl.norririo.library.latLngAlt.LatLngAlt

object PointsToGpxConverter {

    val NOT_SET = Integer.MIN_VALUE
    val OSM_CREATOR_INFO = "Treespot"
    val OSM_USERNAME = "PUT_YOUR_USERNAME_HERE"

    private val ENCODING = "UTF-8"
    private val XML_VERSION = "<?xml version=\"1.0\" encoding=\"$ENCODING\"?>"
    private val GPX_VERSION = "1.0"
    private val GPX_TAG = "<gpx version=\"$GPX_VERSION\" creator=\"%s\" xmlns=\"http://www.topografix.com/GPX/1/0\">"
    private val GPX_TAG_CLOSE = "</gpx>"
    private val GPX_TAG_TRACK = "<trk>"
    private val GPX_TAG_TRACK_CLOSE = "</trk>"
    private val GPX_TAG_TRACK_NAME = "<name>%s</name>"
    private val GPX_TAG_TRACK_SEGMENT = "<trkseg>"
    private val GPX_TAG_TRACK_SEGMENT_CLOSE = "</trkseg>"
    val GPX_TAG_TRACK_SEGMENT_POINT = "<trkpt lat=\"%f\" lon=\"%f\">"
    val GPX_TAG_TRACK_SEGMENT_POINT_CLOSE = "</trkpt>"
    val GPX_TAG_TRACK_SEGMENT_POINT_TIME = "<time>%s</time>"
    val GPX_TAG_TRACK_SEGMENT_POINT_ELE = "<ele>%f</ele>"
    val GPX_TAG_WAYPOINT = "<wpt lat=\"%f\" lon=\"%f\">"
    val GPX_TAG_WAYPOINT_CLOSE = "</wpt>"
    private val GPX_TAG_WAYPOINT_NAME = "<name>%s</name>"

    fun create(points: List<LatLngAlt>, name: String): String {
        val sb = StringBuilder()
        // The Formatter writes straight into sb, so its output interleaves correctly with direct
        // appends; Locale.US keeps %f using a dot as the decimal separator regardless of device
        // locale.
        val formatter = Formatter(sb, Locale.US)
        sb.append(XML_VERSION)
        formatter.format(GPX_TAG, OSM_CREATOR_INFO)
        sb.append(GPX_TAG_TRACK)
        // escape XML special characters so the name cannot break the document
        val escapedName = name.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
        formatter.format(GPX_TAG_TRACK_NAME, escapedName)
        sb.append(GPX_TAG_TRACK_SEGMENT)
        for (coordsAlt in points) {
            // Each %f prints six decimals, so latitude 52.1, longitude 21.0 and altitude 100 give
            // <trkpt lat="52.100000" lon="21.000000"><ele>100.000000</ele></trkpt>.
            formatter.format(GPX_TAG_TRACK_SEGMENT_POINT, coordsAlt.latitude, coordsAlt.longitude)
            formatter.format(GPX_TAG_TRACK_SEGMENT_POINT_ELE, coordsAlt.altitude)
            sb.append(GPX_TAG_TRACK_SEGMENT_POINT_CLOSE)
        }
        sb.append(GPX_TAG_TRACK_SEGMENT_CLOSE)
                .append(GPX_TAG_TRACK_CLOSE)
                .append(GPX_TAG_CLOSE);
        return sb.toString()
    }
}
