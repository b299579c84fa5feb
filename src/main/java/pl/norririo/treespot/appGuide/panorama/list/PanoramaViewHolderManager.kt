/*
 * Supplies the list with a single row type for Panorama items. It inflates row_panorama and wraps
 * the view in a PanoramaViewHolder.
 */
package pl.norririo.treespot.appGuide.panorama.list

import android.view.LayoutInflater
import android.view.ViewGroup
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.panorama.Panorama

class PanoramaViewHolderManager : ViewHolderManager<Panorama>() {

    /**
     * Every item returns type 0, so all rows share one layout and one holder class.
     */
    override fun getType(item: Panorama, position: Int): Int = 0

    override fun createViewHolder(
        viewType: Int,
        parent: ViewGroup,
        inflater: LayoutInflater
    ): BaseViewHolder<Panorama> {

        // The row is inflated with attachToRoot false, leaving it to the list to attach the row to
        // parent.
        return PanoramaViewHolder(inflater.inflate(R.layout.row_panorama, parent, false))
    }
}
