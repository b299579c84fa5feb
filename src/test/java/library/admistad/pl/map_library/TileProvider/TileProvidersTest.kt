/*
 * Checks three tile providers against a temp folder and a TestTileServer that holds two zoom 12
 * tiles. Saved tiles are files named zoom/x/y.png with a .tile suffix. For OSMTileProvider and
 * CustomOfflineTileProvider they sit under "Mapy offline/<folder name>", and for
 * AmistadOsmTileProvider they sit directly in the folder. Each test saves tile x=2318, then asks
 * for it and for x=2319, which only the server has.
 */
package library.admistad.pl.map_library.TileProvider

import java.io.File
import java.nio.file.Files
import library.admistad.pl.map_library.TileProvider.AmistadOsm.AmistadOsmTileProvider
import library.admistad.pl.map_library.TileProvider.CustomTileProvider.CustomOfflineTileProvider
import library.admistad.pl.map_library.TileProvider.OsmProvider.OSMTileProvider
import library.admistad.pl.map_library.TileProvider.OsmProvider.TILE_BASE_URL_PROPERTY
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

/** Tiles served by the tile providers: from the offline folder when saved there, else from the tile server. */
class TileProvidersTest {

    /**
     * JUnit builds a new instance for each test, so each test gets a fresh folder and server.
     */
    private val directory: File = Files.createTempDirectory("tiles").toFile()
    private val server = TestTileServer(TestTileServer.tiles("/12/2318/1325.png", "/12/2319/1325.png"))

    @After
    fun tearDown() {
        server.close()
        // System properties are JVM-wide, so clearing this keeps later tests from being pointed at
        // this closed server.
        System.clearProperty(TILE_BASE_URL_PROPERTY)
        directory.deleteRecursively()
    }

    private fun save(path: String, text: String) = File(directory, path).apply {
        parentFile!!.mkdirs()
        writeText(text)
    }

    @Test
    fun `the OSM provider reads saved tiles and fetches the others from the tile server`() {
        // Set before the provider is built, so the fetched tile comes from this server.
        System.setProperty(TILE_BASE_URL_PROPERTY, server.baseUrl)
        save("Mapy offline/Mapnik/12/2318/1325.png.tile", "saved")
        val provider = OSMTileProvider(directory.path)

        val saved = provider.getTile(2318, 1325, 12)!!
        val fetched = provider.getTile(2319, 1325, 12)!!

        assertEquals("saved", String(saved.data))
        assertEquals(256, saved.width)
        assertArrayEquals("tile /12/2319/1325.png".toByteArray(), fetched.data)
        // Only the x=2319 tile reaches the server, because the saved tile is served from disk with
        // no request.
        assertEquals(listOf("/12/2319/1325.png"), server.requests)
    }

    @Test
    fun `the offline and Amistad providers read saved tiles and fetch the others from their url`() {
        save("Mapy offline/Trails/12/2318/1325.png.tile", "saved trails")
        save("12/2318/1325.png.tile", "saved amistad")
        // The offline provider fills a %d/%d/%d pattern and the Amistad provider {z}/{x}/{y}
        // placeholders. Both must resolve x=2319 to /12/2319/1325.png.
        val offline = CustomOfflineTileProvider(directory.path, "Trails", server.baseUrl + "%d/%d/%d.png")
        val amistad = AmistadOsmTileProvider(server.baseUrl + "{z}/{x}/{y}.png", directory.path)

        assertEquals("saved trails", String(offline.getTile(2318, 1325, 12)!!.data))
        assertEquals("tile /12/2319/1325.png", String(offline.getTile(2319, 1325, 12)!!.data))
        assertEquals("saved amistad", String(amistad.getTile(2318, 1325, 12)!!.data))
        assertEquals("tile /12/2319/1325.png", String(amistad.getTile(2319, 1325, 12)!!.data))
        // Amistad tiles are expected to report width 512, while OSM tiles report 256.
        assertEquals(512, amistad.getTile(2319, 1325, 12)!!.width)
    }
}
