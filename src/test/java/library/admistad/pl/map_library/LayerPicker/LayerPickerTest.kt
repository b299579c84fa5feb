/*
 * Drives the layer picker through its dialog on a Robolectric map host and checks what each pick
 * does to the map. pickerOn builds a picker from the host's activity, map view, fragment manager
 * and files folder, then drains the main looper. pick selects a name by its index in the default
 * tile list and presses the positive button. One dialog is built once and reused for both picks,
 * and a second host checks what a fresh picker starts with after the first pick.
 */
package library.admistad.pl.map_library.LayerPicker

import android.app.Application
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.gms.maps.GoogleMap
import library.admistad.pl.map_library.LayerPicker.Tile.DefaultTileFactory
import library.admistad.pl.map_library.MapTestHost
import library.admistad.pl.map_library.TileProvider.OsmProvider.OSMTileProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The map layer picked in the [LayerPicker] dialog: applied to the map and remembered for the next map. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LayerPickerTest {

    private fun pickerOn(host: MapTestHost) = LayerPicker(
        host.activity, host.mapView, host.activity.supportFragmentManager, host.activity.filesDir.path
    ).also { host.idle() }

    // Chooses [name] in the picker's single-choice dialog and confirms
    private fun pick(host: MapTestHost, dialog: MaterialDialog, name: String) {
        // The index comes from a new DefaultTileFactory list, so the test relies on the dialog
        // listing tiles in that same order. An unknown name would give -1.
        dialog.selectedIndex = DefaultTileFactory(host.activity, "").tileNameList.indexOf(name)
        dialog.getActionButton(DialogAction.POSITIVE).performClick()
        host.idle()
    }

    @Test
    fun `the picked layer replaces the map's tiles and is remembered`() {
        val first = MapTestHost()
        val dialog = pickerOn(first).dialogBuildier.build()
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, first.map.mapType)
        assertTrue(first.map.tileOverlays.isEmpty())

        pick(first, dialog, DefaultTileFactory.getOsmStandard(first.activity))
        assertEquals(GoogleMap.MAP_TYPE_NONE, first.map.mapType)
        assertTrue(first.map.tileOverlays.single().tileProvider is OSMTileProvider)

        // The new host has its own map, so only a choice the picker stored can put the OSM overlay
        // on it.
        val second = MapTestHost()
        pickerOn(second)
        assertEquals(GoogleMap.MAP_TYPE_NONE, second.map.mapType)
        assertTrue(second.map.tileOverlays.single().tileProvider is OSMTileProvider)

        // Switching to satellite after OSM is expected to remove the overlay and change the base
        // map type, not add a second layer.
        pick(first, dialog, DefaultTileFactory.getSatellite(first.activity))
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, first.map.mapType)
        assertTrue(first.map.tileOverlays.isEmpty())
    }
}
