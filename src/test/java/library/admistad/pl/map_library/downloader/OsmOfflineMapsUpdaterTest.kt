/*
 * Downloads an area at zooms 12 and 13 from a TestTileServer that lacks one of the area's eight
 * tiles. It then checks which files were written and that OSMTileProvider reads one back from
 * disk. The expected grid is two tiles at zoom 12 and a 2 by 3 block at zoom 13.
 */
package library.admistad.pl.map_library.downloader

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import java.io.File
import java.nio.file.Files
import library.admistad.pl.map_library.TileProvider.OsmProvider.OSMTileProvider
import library.admistad.pl.map_library.TileProvider.OsmProvider.TILE_BASE_URL_PROPERTY
import library.admistad.pl.map_library.TileProvider.TestTileServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

/** The offline maps updater downloading the tiles of an area and zoom range into the offline map folder. */
class OsmOfflineMapsUpdaterTest {

    private val directory: File = Files.createTempDirectory("offline").toFile()
    private val areaTiles = listOf(
        "/12/2292/1318.png", "/12/2292/1319.png",
        "/13/4584/2636.png", "/13/4584/2637.png", "/13/4584/2638.png",
        "/13/4585/2636.png", "/13/4585/2637.png", "/13/4585/2638.png",
    )
    /**
     * dropLast(1) leaves /13/4585/2638.png off the server, so that download gets a 404 and should
     * leave no file.
     */
    private val server = TestTileServer(TestTileServer.tiles(*areaTiles.dropLast(1).toTypedArray()))

    @After
    fun tearDown() {
        server.close()
        System.clearProperty(TILE_BASE_URL_PROPERTY)
        directory.deleteRecursively()
    }

    @Test
    fun `the tiles of the area are saved where the OSM provider reads them, missing ones are not kept`() {
        // The source uses positional arguments 2, 3 and 4. The resulting URLs show that the
        // updater passes zoom, x and y in those places, and its first argument goes unused.
        val updater = OsmOfflineMapsUpdater(
            tileSource = server.baseUrl + "%2\$d/%3\$d/%4\$d.png",
            folderName = "Mapnik",
            mapBounds = LatLngBounds(LatLng(53.80, 21.48), LatLng(53.83, 21.53)),
            minZoom = 12,
            maxZoom = 13
        )

        val urls = updater.getMapTileUrlList()
        urls.forEach { updater.download(directory.path, it) }

        assertEquals(areaTiles.map { server.baseUrl + it.drop(1) }.sorted(), urls.sorted())
        val saved = directory.walk().filter { it.isFile }.map { it.relativeTo(directory).path }.toSet()
        assertEquals(areaTiles.dropLast(1).map { "Mapy offline/Mapnik$it.tile" }.toSet(), saved)

        System.setProperty(TILE_BASE_URL_PROPERTY, server.baseUrl)
        // The request count is taken before the read, so an unchanged count proves the tile came
        // from the saved file.
        val requests = server.requests.size
        val tile = OSMTileProvider(directory.path).getTile(4584, 2637, 13)!!
        assertEquals("tile /13/4584/2637.png", String(tile.data))
        assertEquals(requests, server.requests.size)
    }
}
