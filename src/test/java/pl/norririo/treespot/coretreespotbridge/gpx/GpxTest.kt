/*
 * Parses a GPX string with GpxLoader into route segments carrying the trip id, colour and points.
 * It also checks GpxFileManager's file naming, "<trip>_<millis>.gpx", and how those names decide
 * whether a trip's GPX is current and which older copies to remove.
 */
package pl.norririo.treespot.coretreespotbridge.gpx

import android.graphics.Color
import java.io.File
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Reading a trip's GPX into route segments, and deciding when a trip's GPX must be downloaded again. */
class GpxTest {

    /**
     * Two track segments. The first has a colour extension and two points, one without <ele>. The
     * second's point has <name> before <ele>.
     */
    private val gpx = """<?xml version="1.0" encoding="UTF-8"?>
        <gpx version="1.1"><trk>
          <trkseg>
            <extensions><color r="255" g="0" b="16"/></extensions>
            <trkpt lat="53.5" lon="21.25"><ele>120.5</ele></trkpt>
            <trkpt lat="53.6" lon="21.35"/>
          </trkseg>
          <trkseg>
            <trkpt lat="53.7" lon="21.45"><name>x</name><ele>99</ele></trkpt>
          </trkseg>
        </trk></gpx>"""

    @Test
    fun parsesSegmentsPointsAndColour() {
        // The tripId becomes each segment's id and each point's segmentId.
        val segments = GpxLoader().parseSegments(gpx.byteInputStream(), tripId = 8)

        assertEquals(2, segments.size)
        val first = segments[0]
        assertEquals(8, first.id)
        // The colour comes from the r, g and b attributes of the extension's color element.
        assertEquals(Color.rgb(255, 0, 16), first.color)
        assertEquals(listOf(53.5, 53.6), first.rawPoints.map { it.latitude })
        assertEquals(listOf(21.25, 21.35), first.points.map { it.longitude })
        assertEquals(120.5, first.rawPoints[0].elevation, 0.0)
        // A point without <ele> gets elevation 0.0.
        assertEquals(0.0, first.rawPoints[1].elevation, 0.0)
        assertTrue(first.rawPoints.all { it.segmentId == 8 })
        // points are numbered through the whole file
        assertEquals(listOf(0, 1, 2), segments.flatMap { it.rawPoints }.map { it.id })
        // The elevation is still read when another element precedes <ele>.
        assertEquals(99.0, segments[1].lastPoint.elevation, 0.0)
    }

    @Test
    fun gpxIsUpToDateOnlyForTheTripsModificationDate() {
        val manager = GpxFileManager("gpx")
        val modified = Date(1_600_000_000_000)
        // The modification time in milliseconds follows the trip id; without a date, the name is
        // the id alone.
        val name = manager.createFileName(8, modified)
        assertEquals("8_1600000000000.gpx", name)
        assertEquals("8.gpx", manager.createFileName(8, null))

        val files = listOf(File(name), File("18_5.gpx"))
        // Up to date only when a file for the same trip carries the same time; "18_5.gpx" is not
        // taken for trip 8, and a newer modification date or another trip id gives false.
        assertTrue(manager.isGpxUpToDate(modified, files, 8))
        assertFalse(manager.isGpxUpToDate(Date(1_700_000_000_000), files, 8))
        assertFalse(manager.isGpxUpToDate(modified, files, 1))
        // With no modification date, a plain "8.gpx" counts as current; trip 3 has no file, so it
        // is not current.
        assertTrue(manager.isGpxUpToDate(null, listOf(File("8.gpx")), 8))
        assertFalse(manager.isGpxUpToDate(null, files, 3))
        // The date is read back from the trip's file name.
        assertEquals(modified, manager.getGpxFileDate(files, 8))

        // of several downloads of one trip, all but the newest are removed
        val old = File("8_1000.gpx")
        val newest = File("8_3000.gpx")
        // For trip 8 the newest copy, 3000, is kept and the older two are returned; trip 18's file
        // is ignored.
        assertEquals(listOf(old, File("8_2000.gpx")), manager.findFilesToRemove(listOf(newest, old, File("8_2000.gpx"), File("18_1.gpx")), 8))
    }
}
