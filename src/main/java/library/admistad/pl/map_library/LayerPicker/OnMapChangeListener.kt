/*
 * Callback receiving a layer name chosen in the picker dialog.
 */
package library.admistad.pl.map_library.LayerPicker

interface OnMapChangeListener {

    fun onMapChange(tileSource: String)
}
