/*
 * Keeps one chosen tile id in private shared preferences under a single key and reads it back. A
 * null result means nothing has been saved yet.
 */
package pl.norririo.android_map_engine.tile.memory

import android.content.Context
import android.content.SharedPreferences
import pl.norririo.android_map_engine.tile.id.MapTileId

class MapTileMemory(
    private val context: Context
) {

    private val pref: SharedPreferences by lazy { context.getSharedPreferences("mapTileMemory", Context.MODE_PRIVATE) }
    private val key = "MAP_TILE_KEY"

    fun save(tileId: MapTileId) {
        // apply() updates memory at once and writes to disk in the background, and each save
        // overwrites the last.
        pref.edit().putString(key, tileId.rawValue).apply()
    }

    fun get(): MapTileId? {
        val tileIdString: String? = pref.getString(key, null)
        tileIdString ?: return null
        // The stored text is not checked against known ids.
        return MapTileId(tileIdString)
    }

}
