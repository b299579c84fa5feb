/*
 * Variant of OsmOfflineMapsUpdater whose tile URLs have no random host prefix; tileSource must
 * take zoom, x and y in that order.
 */
package library.admistad.pl.map_library.downloader

import com.google.android.gms.maps.model.LatLngBounds

class TreespotOfflineMapsUpdater(
    tileSource: String,
    folderName: String,
    mapBounds: LatLngBounds,
    minZoom: Int = 7,
    maxZoom: Int = 14
): OsmOfflineMapsUpdater(tileSource, folderName, mapBounds, minZoom, maxZoom) {

    override fun getTileUrl(x :Int, y: Int, zoom: Int, tileSource: String): String {
        return String.format(tileSource, zoom, x, y)
    }

}
