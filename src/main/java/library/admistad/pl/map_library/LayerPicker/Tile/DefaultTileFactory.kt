/*
 * Maps layer names, read from string resources, to Tiles that restyle a GoogleMap. createTile
 * looks the name up in checkTile and falls back to the normal map when that returns null. The open
 * methods let a subclass add names or change the OSM and default tiles. The Google tiles only set
 * mapType and return null, while the OSM tile hides the base map and returns the overlay it adds.
 */
package library.admistad.pl.map_library.LayerPicker.Tile

import android.content.Context
import com.google.android.gms.maps.GoogleMap
import library.admistad.pl.map_library.R
import library.admistad.pl.map_library.TileProvider.OsmProvider.OsmTileCreator

open class DefaultTileFactory(
        val context: Context,
        directory: String
) {
    companion object {

        fun getOsmStandard(context: Context): String = context.getString(R.string.osm_standard)

        fun getNormal(context: Context): String = context.getString(R.string.google_map_normal)

        fun getSatellite(context: Context): String = context.getString(R.string.google_map_satellite)

        fun getHybrid(context: Context): String = context.getString(R.string.google_map_hybrid)

        fun getTerrain(context: Context): String = context.getString(R.string.google_map_terrain)
    }

    val OSM_STANDARD = getOsmStandard(context)
    val NORMAL = getNormal(context)
    val SATELLITE = getSatellite(context)
    val HYBRID = getHybrid(context)
    val TERRAIN = getTerrain(context)

    /**
     * The order here sets the order of the picker dialog's items.
     */
    val tileNameList = arrayListOf(NORMAL, SATELLITE, HYBRID, TERRAIN, OSM_STANDARD)

    private val tileCreator = OsmTileCreator(context, directory)

    fun createTile(name: String): Tile {
        // Example: an unknown name such as "foo" yields a tile named NORMAL that sets
        // MAP_TYPE_NORMAL.
        return checkTile(name) ?: createDefaultTile()
    }

    open fun checkTile(name: String): Tile? {
        // Matching is by string equality against the resource strings, so a name must match one of
        // them exactly or null is returned.
        return when (name) {
            NORMAL -> createNormalTile(name)
            SATELLITE -> createSatelliteTile(name)
            HYBRID -> createHybridTile(name)
            TERRAIN -> createTerrainTile(name)
            OSM_STANDARD -> createOsmStandardTile(name)
            else -> null
        }
    }

    protected open fun createOsmStandardTile(name: String): Tile {
        return MapTile(name) {
            // Base map hidden so only the OSM overlay is drawn
            it.mapType = GoogleMap.MAP_TYPE_NONE
            val tileProvider = tileCreator.getOSMTileProvider()
            it.addTileOverlay(tileProvider)
        }
    }

    protected fun createTerrainTile(name: String): Tile {
        return MapTile(name) {
            it.mapType = GoogleMap.MAP_TYPE_TERRAIN
            // No overlay is added, so LayerPicker has nothing to remove on the next change.
            null
        }
    }

    protected fun createHybridTile(name: String): Tile {
        return MapTile(name) {
            it.mapType = GoogleMap.MAP_TYPE_HYBRID
            null
        }
    }

    protected fun createSatelliteTile(name: String): Tile {
        return MapTile(name) {
            it.mapType = GoogleMap.MAP_TYPE_SATELLITE
            null
        }
    }

    protected fun createNormalTile(name: String): Tile {
        return MapTile(name) {
            it.mapType = GoogleMap.MAP_TYPE_NORMAL
            null
        }
    }

    open fun createDefaultTile(): Tile {
        return createNormalTile(NORMAL)
    }
}
