/*
 * Named layer whose styleFunction restyles a GoogleMap, returning any overlay it adds.
 */
package library.admistad.pl.map_library.LayerPicker.Tile

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.TileOverlay

sealed class Tile(
        val name: String, val styleFunction: (GoogleMap) -> TileOverlay?
)
