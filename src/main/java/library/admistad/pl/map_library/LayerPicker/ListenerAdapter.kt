/*
 * Turns a picked name into a Tile via the factory and passes it on, unless it equals
 * tileMemory.currentTileName, so re-picking the current layer does nothing.
 */
package library.admistad.pl.map_library.LayerPicker

import library.admistad.pl.map_library.LayerPicker.Tile.DefaultTileFactory
import library.admistad.pl.map_library.LayerPicker.Tile.TileMemory

class ListenerAdapter(
        private val tileListener: OnTileChangeListener,
        private val tileFactory: DefaultTileFactory,
        private val tileMemory: TileMemory
) : OnMapChangeListener {

    override fun onMapChange(tileSource: String) {
        if(tileMemory.currentTileName != tileSource) {
            tileListener.onTileChange(tileFactory.createTile(tileSource))
        }
    }
}
