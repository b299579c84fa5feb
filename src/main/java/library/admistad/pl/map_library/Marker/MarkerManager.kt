/*
 * Turns marker bitmaps into map icons. It tries a BitmapMarkerCache first, then the caller's
 * loader, and finally a default drawable resource scaled to a settable width and height. It is
 * marked deprecated in favour of PoiCreator.
 */
package library.admistad.pl.map_library.Marker

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable

import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory

@Suppress("DEPRECATION")
@Deprecated("Use PoiCreator")
open class MarkerManager @JvmOverloads constructor(
        protected val context: Context,
        private val defaultMarkerId: Int,
        cacheSize: Int = (Runtime.getRuntime().maxMemory() / 1024).toInt()) {

    private val cache: BitmapMarkerCache = BitmapMarkerCache(cacheSize)

    var defaultMarkerWidth: Int = 100
    var defaultMarkerHeight: Int = 100

    /**
     * This is recomputed on every access, so changes to the default width or height take effect on
     * the next fallback, and the resource is decoded and scaled each time.
     */
    private val defaultMarker: BitmapDescriptor
        get() = getSmallMarker(defaultMarkerId)

    fun getMarker(id: Long, loader: () -> Bitmap?): BitmapDescriptor {

        // The Long id is truncated to Int, so for example 4294967297L looks up the same entry as
        // 1.
        val categoryMarker = cache.getCategoryMarker(id.toInt()) ?: loader()

        // Falls back to the scaled default marker when neither the cache nor the loader provides a bitmap
        return if (categoryMarker != null) BitmapDescriptorFactory.fromBitmap(categoryMarker) else defaultMarker
    }

    private fun getSmallMarker(resourceId: Int): BitmapDescriptor {
        // This throws ClassCastException if the resource does not resolve to a BitmapDrawable.
        val markerBitmap = context.resources.getDrawable(resourceId) as BitmapDrawable
        return BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(markerBitmap.bitmap, defaultMarkerWidth, defaultMarkerHeight, false))
    }
}
