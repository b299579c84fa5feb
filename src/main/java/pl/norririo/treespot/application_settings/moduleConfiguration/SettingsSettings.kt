/*
 * Holds the default offline map area, a box from its southwest to its northeast corner, and the
 * zoom range 7 to 14.
 */
package pl.norririo.treespot.application_settings.moduleConfiguration

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

object SettingsSettings {
    val offlineMapsBounds: LatLngBounds = LatLngBounds(LatLng(50.0116, 19.8564), LatLng(50.1046, 20.0828))
    val minOfflineMapsZoom: Int = 7
    val maxOfflineMapsZoom: Int = 14
}
