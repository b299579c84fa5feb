/*
 * Lets the user switch the base layer of a ControlledMapView. A MaterialDialog builder lists the
 * factory's tile names, and a choice goes through ListenerAdapter, which builds the Tile and calls
 * back onTileChange here. onTileChange notifies the outside listener and optionally saves the
 * tile. It then removes the previous overlay and applies the new tile's style on the map, keeping
 * the returned overlay for the next switch.
 */
package library.admistad.pl.map_library.LayerPicker

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.gms.maps.model.TileOverlay
import library.admistad.pl.map_library.ControlledMapView.ControlledMapView
import library.admistad.pl.map_library.LayerPicker.Dialog.PickerDialogFragment
import library.admistad.pl.map_library.LayerPicker.Tile.DefaultTileFactory
import library.admistad.pl.map_library.LayerPicker.Tile.Tile
import library.admistad.pl.map_library.LayerPicker.Tile.TileMemory
import library.admistad.pl.map_library.R

class LayerPicker @JvmOverloads constructor(
        private val context: Context,
        private val map: ControlledMapView,
        private val fragmentManager: FragmentManager,
        private val directory: String,
        tileFactory: DefaultTileFactory = DefaultTileFactory(context, directory),
        private val saveInPreferences: Boolean = true
) : OnTileChangeListener {
    val tileMemory = TileMemory(context, tileFactory)
    private val listenerAdapter = ListenerAdapter(this, tileFactory, tileMemory)

    var listener: OnTileChangeListener? = null
    private var lastTileOverlay: TileOverlay? = null

    /**
     * This runs before listener can be set, so a restored non-normal tile is applied and saved
     * without notifying it.
     */
    init {
        if (saveInPreferences) {
            if (tileMemory.currentTileName != context.getString(R.string.google_map_normal)) {
                onTileChange(tileMemory.getCurrentTile())
            }
        }
    }

    val dialogBuildier = MaterialDialog.Builder(context)
            .title(context.getString(R.string.map_layer_pick))
            .items(tileFactory.tileNameList)
            .itemsCallbackSingleChoice(tileMemory.getCurrentTileNumber()) { _, _, i, sequence ->
                if (sequence != null && i != -1) {
                    listenerAdapter.onMapChange(sequence.toString())
                }
                // Returning true lets the single-choice selection stand.
                true
            }
            .positiveText(context.getString(R.string.confirm))

    override fun onTileChange(tile: Tile) {
        listener?.onTileChange(tile)
        if (saveInPreferences) {
            tileMemory.save(tile)
        }
        // The old overlay goes first, so only the new tile's overlay stays; tiles that only set a
        // map type return null and leave nothing to remove.
        clearMap()
        map.runOnMap {
            lastTileOverlay = tile.styleFunction(it)
        }
    }

    private fun clearMap() {
        lastTileOverlay?.clearTileCache()
        lastTileOverlay?.remove()
        lastTileOverlay = null
    }

    fun invoke() {
        PickerDialogFragment().show(fragmentManager, "TAG")
    }

}
