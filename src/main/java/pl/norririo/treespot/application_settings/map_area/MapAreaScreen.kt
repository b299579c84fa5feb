/*
 * Opens the map area screen, passing the zoom range as a MapZooms extra under its key for the
 * activity to read lazily.
 */
package pl.norririo.treespot.application_settings.map_area

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

class MapAreaScreen(
    private val minZoom: Int,
    private val maxZoom: Int
) {

    fun start(fragmentActivity: FragmentActivity) {
        Bundle().apply {
            putParcelable(MapZooms.KEY, MapZooms(minZoom, maxZoom))
            val context: Context = fragmentActivity
            context.startActivity(Intent(context, MapAreaActivity::class.java).putExtras(this))
        }
    }
}
