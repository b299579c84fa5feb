/*
 * Suspending source of the Amistad raster tile url; null hides that raster.
 */
package pl.norririo.treespot.coretreespotbridge.map.tile.amistad

interface AmistadRasterTileUrlProvider {
    suspend fun get(): String?
}
