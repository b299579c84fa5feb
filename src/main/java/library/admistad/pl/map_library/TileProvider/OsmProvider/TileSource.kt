package library.admistad.pl.map_library.TileProvider.OsmProvider

import library.admistad.pl.map_library.MapConstants

/**
 * An OSM tile style; [name] is the folder of its offline tiles.
 */
class TileSource private constructor(val name: String) {

    companion object {
        val MAPNIK = TileSource(MapConstants.OSM_MAPNIK_FOLDER)
        val CYCLE_MAP = TileSource(MapConstants.OSM_CYCLE_FOLDER)
    }
}
