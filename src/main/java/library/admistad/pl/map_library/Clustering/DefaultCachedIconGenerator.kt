/*
 * Supplies cluster-item marker icons through a bitmap cache keyed by an integer per item. A cached
 * bitmap is used first. Otherwise the subclass builds one, which is stored for later lookups. If
 * it builds none, the parent generator's icon is returned.
 */
package library.admistad.pl.map_library.Clustering

import android.content.Context
import android.graphics.Bitmap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import library.admistad.pl.map_library.Marker.BitmapMarkerCache

abstract class DefaultCachedIconGenerator<T : ClusterItem> constructor(
    context: Context,
    private val cache: BitmapMarkerCache = BitmapMarkerCache()
) : DefaultIconGenerator<T>(context) {
    abstract fun getCachedClusterItemIcon(clusterItem: T): Bitmap?
    abstract fun getClusterItemKey(clusterItem: T): Int
    override fun getClusterItemIcon(clusterItem: T): BitmapDescriptor {
        // The lookup and the store both take their key from getClusterItemKey, so items that
        // return the same key share one cached bitmap.
        val bitmap = cache.getCategoryMarker(getClusterItemKey(clusterItem))
        if (bitmap != null) return BitmapDescriptorFactory.fromBitmap(bitmap)
        val icon = getCachedClusterItemIcon(clusterItem)
        return if (icon != null) {
            cache.addBitmapToMemoryCache(getClusterItemKey(clusterItem), icon)
            BitmapDescriptorFactory.fromBitmap(icon)
        } else super.getClusterItemIcon(clusterItem)
    }
}
