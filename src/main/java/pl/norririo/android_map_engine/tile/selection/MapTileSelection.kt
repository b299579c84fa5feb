/*
 * Builds one radio button per tile row inside the RadioGroup found in the given root, and reports
 * the user's choice. The buttons are created once, at construction, and kept in a
 * TileRadioButtonMap that translates between radio view ids and tiles. render clears the group,
 * adds the buttons at full width, checks the current tile, and only then attaches the change
 * listener.
 */
package pl.norririo.android_map_engine.tile.selection

import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.RadioGroup
import androidx.core.view.updateLayoutParams
import com.google.android.material.radiobutton.MaterialRadioButton
import pl.norririo.android_map_engine.R
import pl.norririo.android_map_engine.tile.id.MapTileId
import pl.norririo.android_map_engine.tile.row.MapTileRow
import pl.norririo.library.view_utils_library.dip

internal class MapTileSelection(
    private val root: ViewGroup,
    private val tiles: List<MapTileRow>,
    private val selectedTile: MapTileId
) {
    /**
     * Built eagerly, before render runs; the buttons have no view ids of their own until
     * RadioGroup generates one for each child added without an id.
     */
    private val map = createTileButtonsMap()

    fun render(onSelectionChange: (MapTileRow) -> Unit) {
        val tileGroup = setupTileGroup()
        for (button in map.allRadioButtons()) {
            tileGroup.addView(button)
            button.updateLayoutParams<ViewGroup.MarginLayoutParams> { width = MATCH_PARENT }
        }
        checkSelectedTile(tileGroup)
        // Attached after the initial check, so checking the current tile during setup does not
        // reach onSelectionChange.
        setupRadioChangeListener(tileGroup, onSelectionChange)
    }

    private fun setupRadioChangeListener(
        tileGroup: RadioGroup,
        onSelectionChange: (MapTileRow) -> Unit
    ) {
        tileGroup.setOnCheckedChangeListener { _, id ->
            val newTile = map.getTileByRadioId(id)
            onSelectionChange(newTile)
        }
    }

    private fun checkSelectedTile(tileGroup: RadioGroup) {
        tileGroup.check(map.getRadioIdByTileId(selectedTile))
    }

    private fun setupTileGroup(): RadioGroup {
        val group = root.findViewById<RadioGroup>(R.id.tile_radio_group)
        group.removeAllViews()
        return group
    }

    private fun createTileButtonsMap() = TileRadioButtonMap(
        tiles.associateWith { asRadioButton(it) }
    )

    private fun asRadioButton(tile: MapTileRow): MaterialRadioButton {
        val context = root.context
        return MaterialRadioButton(context, null).apply {
            text = tile.text.getText(context)
            // The button is pre-checked here, and RadioGroup.check also checks it by id once the
            // button sits in the group.
            isChecked = tile.id == selectedTile
            val padding = context.dip(10)
            setPadding(padding, padding, padding, padding)
        }

    }
}
