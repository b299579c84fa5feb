/*
 * Pairs each tile row with its radio button and finds either side by scanning the entries in
 * order, throwing IllegalArgumentException when nothing matches.
 */
package pl.norririo.android_map_engine.tile.selection

import com.google.android.material.radiobutton.MaterialRadioButton
import pl.norririo.android_map_engine.tile.id.MapTileId
import pl.norririo.android_map_engine.tile.row.MapTileRow

internal class TileRadioButtonMap(private val map: Map<MapTileRow, MaterialRadioButton>) {

    fun allRadioButtons(): Collection<MaterialRadioButton> {
        return map.values
    }

    fun getTileByRadioId(radioId: Int): MapTileRow {
        // When several entries match, the first in the map's iteration order wins; any other id
        // throws, including the id of a view that is not one of these buttons.
        return map.entries.firstOrNull { it.value.id == radioId }?.key
            ?: throw IllegalArgumentException("Couldn't find map tile for radio id $radioId")

    }

    fun getRadioIdByTileId(selectedTile: MapTileId): Int {
        return map.entries.firstOrNull { it.key.id == selectedTile }?.value?.id
            ?: throw IllegalArgumentException("Couldn't find radio for map tile $selectedTile")
    }
}
