/*
 * Builds the rows of a list of places. Every item gets the same view type, and each row is a
 * PlaceViewHolder over a row_place layout inflated without attaching it to the parent.
 */
package pl.norririo.treespot.appGuide.place.onTrip

import android.view.LayoutInflater
import android.view.ViewGroup
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.place.list.recyclerView.PlaceViewHolder
import pl.norririo.treespot.guideCommon.place.Place

internal class OnTripPlaceViewHolderManager :
    ViewHolderManager<Place>() {
    /**
     * There is only one view type, so createViewHolder ignores viewType.
     */
    override fun getType(item: Place, position: Int) = 0

    override fun createViewHolder(
        viewType: Int,
        parent: ViewGroup,
        inflater: LayoutInflater
    ): BaseViewHolder<Place> {
        return PlaceViewHolder(
            inflater.inflate(R.layout.row_place, parent, false)
        )
    }
}
