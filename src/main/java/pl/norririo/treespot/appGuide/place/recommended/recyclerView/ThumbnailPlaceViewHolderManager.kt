/*
 * Gives a RecyclerView one row kind for Place items: type 0 for every item, and each holder is a
 * PlaceViewHolder over the thumbnail row layout.
 */
package pl.norririo.treespot.appGuide.place.recommended.recyclerView

import android.view.LayoutInflater
import android.view.ViewGroup
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.place.list.recyclerView.PlaceViewHolder
import pl.norririo.treespot.guideCommon.place.Place

internal class ThumbnailPlaceViewHolderManager :
    ViewHolderManager<Place>() {
    override fun getType(item: Place, position: Int) = 0

    override fun createViewHolder(
        viewType: Int,
        parent: ViewGroup,
        inflater: LayoutInflater
    ): BaseViewHolder<Place> {
        // attachToRoot is false because the RecyclerView itself attaches the row to the parent.
        return PlaceViewHolder(
            inflater.inflate(R.layout.row_thumbnail_place, parent, false)
        )
    }
}
