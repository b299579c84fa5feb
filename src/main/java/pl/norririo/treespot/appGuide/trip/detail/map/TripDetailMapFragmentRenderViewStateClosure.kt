/*
 * Adds the tile overlay options it was constructed with to whichever GoogleMap it is invoked with.
 */
package pl.norririo.treespot.appGuide.trip.detail.map

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.TileOverlayOptions

internal class TripDetailMapFragmentRenderViewStateClosure(private val tileOverlay: TileOverlayOptions) :
    (GoogleMap) -> Unit {
    override fun invoke(p1: GoogleMap) {
        p1.addTileOverlay(tileOverlay)
    }
}
