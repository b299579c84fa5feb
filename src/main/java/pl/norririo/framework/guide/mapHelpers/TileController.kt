/*
 * Contract for adding and removing map tile overlays by alias, with shared alias names for
 * callers.
 */
package pl.norririo.framework.guide.mapHelpers

import com.google.android.gms.maps.model.TileOverlayOptions

interface TileController {

    fun addTile(tileOverlayOptions: TileOverlayOptions, tileAlias: String)

    /**
     * Returns whether an overlay was registered under the alias.
     */
    fun removeTile(tileAlias: String) :Boolean

    companion object TileAliases {
        public const val SELECTED = "SELECTED"
        public const val NAVIGATION = "NAVIGATION"
    }
}
