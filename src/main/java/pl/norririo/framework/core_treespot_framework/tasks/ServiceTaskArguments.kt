/*
 * Holds string keys for offline map bounds, zoom limits and the elevation model as companion
 * constants.
 */
package pl.norririo.framework.core_treespot_framework.tasks

interface ServiceTaskArguments {
    companion object {
        const val OFFLINE_MAP_BOUNDS = "offlineMapsBounds"
        const val MAX_OFFLINE_MAP_ZOOM = "maxOfflineMapsZoom"
        const val MIN_OFFLINE_MAP_ZOOM = "minOfflineMapsZoom"
        const val ELEVATION_MODEL = "elevationModel"
    }
}
