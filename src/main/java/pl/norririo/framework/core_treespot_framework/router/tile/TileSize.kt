package pl.norririo.framework.core_treespot_framework.router.tile

/**
 * Two tile edge lengths in pixels; intSize holds the raw value.
 */
enum class TileSize(val intSize: Int) {
    NORMAL(512),
    SMALL(256)
}
