/*
 * Supplies marker icons for Poi clusters. The init block sets the cluster style once: white
 * background and stroke, black text. The icon for a single item is its category marker bitmap from
 * the application's image manager, and items are keyed by the raw value of their id.
 */
package pl.norririo.treespot.appMap.poi

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color

import com.bumptech.glide.load.engine.GlideException

import library.admistad.pl.map_library.Clustering.DefaultCachedIconGenerator
import library.admistad.pl.map_library.Clustering.IconStyle

import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication

class PoiIconGenerator(context: Context) : DefaultCachedIconGenerator<Poi>(context) {
    init {
        val iconStyle = IconStyle
            .Builder(context)
            .setClusterBackgroundColor(Color.WHITE)
            .setClusterStrokeColor(Color.WHITE)
            .setClusterTextColor(Color.BLACK)
            .build()
        setIconStyle(iconStyle)
    }

    override fun getCachedClusterItemIcon(clusterItem: Poi): Bitmap? {
        // A GlideException raised while loading becomes a null icon and is not propagated.
        return try {
            TreespotApplication.imageManager.loadCategoryMarker(clusterItem.item.categoryId)
        } catch (e: GlideException) {
            null
        }
    }

    override fun getClusterItemKey(clusterItem: Poi): Int {
        return clusterItem.item.id.rawValue
    }
}
