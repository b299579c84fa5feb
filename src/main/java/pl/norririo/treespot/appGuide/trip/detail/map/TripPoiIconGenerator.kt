/*
 * Supplies marker icons and cache keys for clustered IndexedPoi items. The icon is the category
 * marker bitmap loaded through the application's image manager, and the key is the item's raw id
 * value.
 */
package pl.norririo.treespot.appGuide.trip.detail.map

import android.content.Context
import android.graphics.Bitmap

import com.bumptech.glide.load.engine.GlideException

import library.admistad.pl.map_library.Clustering.DefaultCachedIconGenerator

import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication

class TripPoiIconGenerator(private val context: Context) :
    DefaultCachedIconGenerator<IndexedPoi>(context) {
    override fun getCachedClusterItemIcon(clusterItem: IndexedPoi): Bitmap? {
        return try {
            TreespotApplication.imageManager.loadCategoryMarker(clusterItem.item.categoryId)
        } catch (e: GlideException) {
            null
        }
    }

    override fun getClusterItemKey(clusterItem: IndexedPoi) =
        clusterItem.item.id.rawValue

}
