/*
 * Stores marker bitmaps in an LRU cache keyed by integer id. Writes are synchronized and keep the
 * first bitmap stored for an id, while reads take no lock.
 */
package library.admistad.pl.map_library.Marker

import android.graphics.Bitmap

import androidx.collection.LruCache

class BitmapMarkerCache(
        cacheSize: Int = (Runtime.getRuntime().maxMemory() / 1024).toInt()) {

    private val cache = LruCache<Int, Bitmap>(cacheSize)

    fun addBitmapToMemoryCache(id: Int, bitmapDescriptor: Bitmap) {
        synchronized(cache) {
            if (cache[id] == null) {
                cache.put(id, bitmapDescriptor)
            }
        }
    }

    fun getCategoryMarker(id: Int): Bitmap? {
        val bitmapDescriptor: Bitmap?
        bitmapDescriptor = cache[id]
        return bitmapDescriptor
    }
}
