/*
 * Groups map items at one position and acts as a LatLng itself by delegating to position. It
 * checks whether points fall inside its bounds. It also picks an icon cache key: a single item
 * reuses its own key, while larger groups share a key built from the group tag and a size bucket,
 * so clusters of similar size reuse one icon.
 */
package pl.norririo.map_engine.clustering

import pl.norririo.library.latLngAlt.ClosestPoint
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.latLngAlt.bounds.MapBounds
import pl.norririo.library.latLngAlt.fraction.Fraction
import pl.norririo.library.units.distance.Distance

data class Cluster<T : ClusterItem>(
    val position: LatLng,
    val items: List<T>,
    val groupTag: ClusterGroupTag,
    private val bounds: MapBounds,
    private val buckets: IntArray = iconBuckets,
) : LatLng by position {

    /**
     * One item, or none, is not treated as a cluster.
     */
    val isClustered: Boolean =
        items.size > 1

    fun contains(point: LatLng): Boolean {
        // Only latitude and longitude are passed to the bounds check.
        return bounds.isInBounds(
            LatLngAlt.create(
                latitude = point.latitude,
                longitude = point.longitude,
            )
        )
    }

    /**
     * Compared only by position, items and groupTag; bounds and buckets are ignored
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Cluster<*>) return false

        if (position != other.position) return false
        if (items != other.items) return false
        if (groupTag != other.groupTag) return false

        return true
    }

    /**
     * Uses the same three fields as equals, so equal clusters get equal hashes.
     */
    override fun hashCode(): Int {
        var result = position.hashCode()
        result = 31 * result + items.hashCode()
        result = 31 * result + groupTag.hashCode()
        return result
    }

    fun getIconKey(): String {
        return if (isClustered) {
            "bucket_${groupTag.tag}_${getClusterIconBucket()}"
        } else {
            // Requires at least one item, or first() throws.
            items.first()
                .iconCacheKey
        }
    }

    /**
     * Up to 20 items returns the exact count. Larger sizes round down to the nearest bucket: 37
     * stops at i=2 (37 < 40) and returns 30, and anything at or above 20000 returns 20000.
     */
    fun getClusterIconBucket(): Int {
        val size = items.size
        if (size <= iconBuckets[0]) {
            return size // use exact match
        }

        for (i in 0 until iconBuckets.size - 1) {
            if (size < iconBuckets[i + 1]) {
                return iconBuckets[i]
            }
        }

        return iconBuckets[iconBuckets.size - 1]
    }

    companion object {
        private val iconBuckets = intArrayOf(20, 25, 30, 40, 50, 75, 100, 150, 200, 250, 300, 350, 400, 450, 500, 1000, 5000, 10000, 20000)
    }
}
