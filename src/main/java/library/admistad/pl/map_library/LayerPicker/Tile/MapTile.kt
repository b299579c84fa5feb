/*
 * Concrete Tile pairing a name, empty by default, with its style function.
 */
package library.admistad.pl.map_library.LayerPicker.Tile

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.TileOverlay

class MapTile(
        name: String = "", styleFunction: (GoogleMap) -> TileOverlay?
) : Tile(name, styleFunction)
