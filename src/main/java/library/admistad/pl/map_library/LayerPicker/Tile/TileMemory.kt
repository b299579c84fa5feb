/*
 * Stores the chosen tile source name and a dialog-visibility flag in private shared preferences
 * and rebuilds a Tile from the stored name through the factory; save signals TileMemoryObserver,
 * whose posted event arrives after apply has already updated the in-memory value.
 */
package library.admistad.pl.map_library.LayerPicker.Tile

import android.content.Context
import android.content.SharedPreferences

class TileMemory(context: Context, private val tileFactory: DefaultTileFactory) {
    private val TILE_SOURCE: String = "tileSource"
    private val DIALOG_SHOWING: String = "dialogShowing"

    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences("map_preferences", Context.MODE_PRIVATE)

    fun getCurrentTile(): Tile = tileFactory.createTile(currentTileName)

    /**
     * Yields -1 when the stored name is not in tileNameList, as before any save.
     */
    fun getCurrentTileNumber(): Int = tileFactory.tileNameList.indexOf(currentTileName)

    fun save(tile: Tile) {
        TileMemoryObserver.changeTile()
        sharedPreferences.edit().putString(TILE_SOURCE, tile.name).apply()
    }

    var dialogShowing: Boolean
        get() = sharedPreferences.getBoolean(DIALOG_SHOWING, false)
        set(value) {
            sharedPreferences.edit().putBoolean(DIALOG_SHOWING, value).apply()
        }

    val currentTileName: String
        get() = sharedPreferences.getString(TILE_SOURCE, "")!!

}
