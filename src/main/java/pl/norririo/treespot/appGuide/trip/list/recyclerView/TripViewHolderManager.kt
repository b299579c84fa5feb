/*
 * Builds the Trip list's row views. getType returns 0 for every item, so createViewHolder always
 * inflates row_trip and wraps it in a TripViewHolder.
 */
package pl.norririo.treespot.appGuide.trip.list.recyclerView

import android.view.LayoutInflater
import android.view.ViewGroup

import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.guideCommon.trip.Trip

class TripViewHolderManager : ViewHolderManager<Trip>() {

    override fun createViewHolder(
        viewType: Int,
        parent: ViewGroup,
        inflater: LayoutInflater
    ): BaseViewHolder<Trip> {
        val view =
            inflater.inflate(R.layout.row_trip, parent, false)
        return TripViewHolder(view)
    }

    override fun getType(item: Trip, position: Int): Int = 0
}
