/*
 * Shows a bottom sheet that lets the user pick one map tile from a list of tile ids. show inflates
 * the layout, resolves the ids to tile rows through the factory, and passes the rows to
 * MapTileSelection with a callback that can dismiss the sheet before forwarding the choice. It
 * then shows the sheet and wires the close button, and returns without waiting for a choice.
 */
package pl.norririo.android_map_engine.tile.selection.dialog

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialog
import pl.norririo.android_map_engine.R
import pl.norririo.android_map_engine.tile.id.MapTileId
import pl.norririo.android_map_engine.tile.row.MapTileRow
import pl.norririo.android_map_engine.tile.row.factory.MapTileFactory
import pl.norririo.android_map_engine.tile.selection.MapTileSelection
import pl.norririo.library.view_utils_library.onClick

class MapTileDialogFacade(
    private val dismissOnTileChange: Boolean = true,
    private val layoutRes: Int = R.layout.dialog_map_tile
) {
    suspend fun show(
        context: Context,
        factory: MapTileFactory,
        availableTiles: List<MapTileId>,
        selectedTile: MapTileId,
        onSelectionChange: (MapTileRow) -> Unit
    ) {
        BottomSheetDialog(context).apply {
            setContentView(layoutRes)
            // Throws if the layout lacks tile_dialog_root; MapTileSelection then looks for
            // tile_radio_group beneath it.
            val tileMenuRoot = findViewById<View>(R.id.tile_dialog_root)!! as ViewGroup
            val tilesToShow = createTilesToShow(availableTiles, factory)
            MapTileSelection(tileMenuRoot, tilesToShow, selectedTile).render(onSelectionChange = {
                if (dismissOnTileChange) dismiss()
                onSelectionChange(it)
            })
            show()
            val closeButton = tileMenuRoot.findViewById<View>(R.id.close_button)
            closeButton.onClick { dismiss() }
        }
    }

    private suspend fun createTilesToShow(
        availableTiles: List<MapTileId>,
        factory: MapTileFactory
    ): List<MapTileRow> {
        // Ids the factory maps to null are dropped, and distinctBy keeps the first row for each
        // id, so [A, B, A] with B unresolved yields [A].
        val tiles = availableTiles.mapNotNull { factory.create(it) }
        return tiles.distinctBy { it.id }
    }
}
