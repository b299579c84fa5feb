/*
 * Base for item icon providers. Subclasses implement the suspending createIcon, and getIcon wraps
 * it with an LruCache keyed by each item's iconCacheKey.
 */
package pl.norririo.android_map_engine.clustering

import android.graphics.Bitmap
import android.util.LruCache
import pl.norririo.map_engine.clustering.ClusterItem

abstract class ItemIconProvider<Item : ClusterItem>(
        cacheSize: Int = 1024 * 1024,
        protected val enableCache: Boolean = true
) {
    /**
     * The cache is lazy, so it is only built once a cached lookup happens.
     */
    private val cache: LruCache<String, Bitmap> by lazy {
        LruCache<String, Bitmap>(cacheSize)
    }

    suspend fun getIcon(clusterItem: Item): Bitmap? {
        val key = clusterItem.iconCacheKey
        return when {
            enableCache.not() || key == null -> {
                createIcon(clusterItem)
            }
            else -> getCachedIcon(key, clusterItem)
        }
    }

    private suspend fun getCachedIcon(key: String, clusterItem: Item): Bitmap? {
        return cache.get(key) ?: createAndPutToCache(clusterItem, key)
    }

    private suspend fun createAndPutToCache(clusterItem: Item, key: String): Bitmap? {
        val icon = createIcon(clusterItem)
        // Null results are not stored, so a failed creation is tried again on the next call.
        if (icon != null) cache.put(key, icon)
        return icon
    }

    protected abstract suspend fun createIcon(clusterItem: Item): Bitmap?
}
