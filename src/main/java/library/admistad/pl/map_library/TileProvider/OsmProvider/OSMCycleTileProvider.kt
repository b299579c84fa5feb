/*
 * Offline cycle map provider whose base address rotates among a few tile hosts.
 */
package library.admistad.pl.map_library.TileProvider.OsmProvider

/**
 * The OpenCycleMap tiles, kept offline in the cycle map folder.
 */
class OSMCycleTileProvider(directory: String) : OSMTileProvider(directory, TileSource.CYCLE_MAP) {

    /**
     * When the system property is set, its single value replaces all three hosts.
     */
    private val baseUrls = System.getProperty(TILE_BASE_URL_PROPERTY)?.let { arrayOf(it) } ?: arrayOf(
        "https://a.tile.thunderforest.com/cycle/",
        "https://b.tile.thunderforest.com/cycle/",
        "https://c.tile.thunderforest.com/cycle/"
    )

    /**
     * Picks a host at random on each call.
     */
    override fun getBaseUrl(): String = baseUrls[random.nextInt(baseUrls.size)]
}
