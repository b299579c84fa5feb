/*
 * Keeps at most one map tile overlay per alias string on a ControlledMapView. addTile adds the new
 * overlay inside runOnMap, removes any overlay already stored under that alias and records the new
 * one, while removeTile clears, removes and forgets the stored overlay.
 */
package pl.norririo.framework.guide.mapHelpers

import com.google.android.gms.maps.model.TileOverlay
import com.google.android.gms.maps.model.TileOverlayOptions

import library.admistad.pl.map_library.ControlledMapView.ControlledMapView

/**
 * Controller for tile overlays [TileOverlay] on Map
 */
class BaseTileController(private val mapView: ControlledMapView): TileController {
    private val map = HashMap<String, TileOverlay>()

    override fun addTile(tileOverlayOptions: TileOverlayOptions, tileAlias: String) {
        mapView.runOnMap {
            val selected = it.addTileOverlay(tileOverlayOptions)

            //removes old tile
            val old = this.map[tileAlias]
            // Re-adding under an existing alias takes the previous overlay off the map.
            old?.remove()

            selected?.also {
                the ->
                this.map[tileAlias] = the
            }
        }
    }

    override fun removeTile(tileAlias: String) :Boolean{
        //If removed is true that was found else false
        val removed = this.map[tileAlias]
        // True only when the alias had a stored overlay.
        val result = when(removed){
            null -> false
            else -> true
        }

        removed?.clearTileCache()
        removed?.remove()
        this.map.remove(tileAlias)

        return result
    }

}
