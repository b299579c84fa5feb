/*
 * Loads a trip's route segments from a GPX file in a named asset folder, and writes point lists
 * out as GPX files in the public Downloads folder. Reading uses GpxFileManager to pick the file
 * for a trip id and GpxLoader to parse it. Writing uses PointsToGpxConverter to produce the text.
 */
package pl.norririo.treespot.coretreespotbridge.gpx

import android.content.Context
import android.os.Environment
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.util.UUID
import pl.norririo.framework.core.assets.Assets
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment

class GpxConverter(private val gpxDirectory: String) {

    private val manager = GpxFileManager(gpxDirectory)

    fun loadSegmentsFromGpx(
        context: Context,
        tripId: Int
    ): List<RouteSegment> {

        var segments = emptyList<RouteSegment>()
        val gpx = getGpxPath(context, tripId)

        // A missing file or any parse failure yields an empty list rather than an error.
        if (gpx != null && gpx.exists()) {

            try {
                segments = GpxLoader().parseSegments(gpx, tripId)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }

        return segments
    }

    internal fun getGpxPath(
        context: Context,
        tripId: Int
    ): File? {

        // mkdirs runs on every call, so listing does not fail just because the folder does not
        // exist yet.
        val gpxDir = File(Assets.getDirPath(context, gpxDirectory)).also { it.mkdirs() }

        return manager.getGpxFiles(gpxDir).let {gpxFiles ->

            manager.getGpxFile(tripId, gpxFiles)
        }
    }

    fun createGpxFromPoints(
        points: List<LatLngAlt>,
        name: String = UUID.randomUUID().toString()
    ) = PointsToGpxConverter.create(
        points, name
    )

    fun createGpxFromPointsAndSave(
        points: List<LatLngAlt>,
        name: String = UUID.randomUUID().toString()
    ): File {

        val gpx = createGpxFromPoints(points, name)
        // Files go to Downloads/<gpxDirectory>/<name>.gpx. With the default random name each call
        // writes a new file, while a repeated name overwrites the earlier file.
        val gpxDir = File("${Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath}/$gpxDirectory").also{ it.mkdirs() }
        val path = "${gpxDir.absolutePath}/$name.gpx"
        return File(path).let { gpxFile ->
            FileOutputStream(gpxFile).let { fOut ->
                OutputStreamWriter(fOut).let { myOutWriter ->
                    myOutWriter.write(gpx)
                    myOutWriter.close()
                    gpxFile
                }
            }
        }
    }
}
