package pl.norririo.map_engine.clustering

import pl.norririo.library.latLngAlt.LatLng

/**
 * Items are placed by the LatLng position this interface inherits.
 */
interface ClusterItem: LatLng {
    /**
     * Return key of cluster items to differentiate between cluster items.
     * If any two cluster items share the same iconCacheKey, they will display the same marker
     */
    val iconCacheKey: String
}
