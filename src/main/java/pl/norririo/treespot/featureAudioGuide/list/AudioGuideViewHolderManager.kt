/*
 * Builds the rows of the audio guide list. getType reports each AudioListView's ViewType index,
 * and RecyclerView passes that integer back into createViewHolder. There the matching row layout
 * is inflated and paired with a click handler. Header rows get a no-op handler, the current row
 * forwards to onItemSkip, and visited and other rows forward to onItemClicked.
 */
package pl.norririo.treespot.featureAudioGuide.list

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.treespot.featureAudioGuide.R
import pl.norririo.treespot.featureAudioGuide.list.viewData.AudioListView
import pl.norririo.treespot.featureAudioGuide.list.viewData.ViewType
import pl.norririo.treespot.guideCommon.item.ItemId

class AudioGuideViewHolderManager(
    private val context: Context,
    val onItemSkip: (itemId: ItemId) -> Unit,
    val onItemClicked: (itemId: ItemId) -> Unit
) : ViewHolderManager<AudioListView>() {
    override fun createViewHolder(
        viewType: Int,
        parent: ViewGroup,
        inflater: LayoutInflater
    ): BaseViewHolder<out AudioListView> {
        // Each branch matches one ViewType index. Adding an enum entry needs a branch here too, or
        // it silently falls into else.
        return when (viewType) {
            ViewType.CurrentHeader.index -> {
                // Passing parent with attachToRoot false gives the row its layout params while
                // leaving the attaching to RecyclerView.
                AudioGuideViewHolder(
                    LayoutInflater.from(context).inflate(R.layout.row_current_header, parent, false),
                    {}
                )
            }
            ViewType.Current.index -> {
                // The current place is the only row type whose action skips the item instead of
                // opening it.
                AudioGuideViewHolder(
                    LayoutInflater.from(context)
                        .inflate(R.layout.row_current_audioguide, parent, false),
                    { onItemSkip(it) }
                )
            }
            ViewType.Visited.index -> {
                AudioGuideViewHolder(
                    LayoutInflater.from(context)
                        .inflate(R.layout.row_visited_audioguide, parent, false),
                    { onItemClicked(it) }
                )
            }
            ViewType.VisitedHeader.index -> {
                AudioGuideViewHolder(
                    LayoutInflater.from(context).inflate(R.layout.row_visited_header, parent, false),
                    {}
                )
            }
            ViewType.OtherHeader.index -> {
                AudioGuideViewHolder(
                    LayoutInflater.from(context).inflate(R.layout.row_other_header, parent, false),
                    {}
                )
            }
            ViewType.Other.index -> {
                AudioGuideViewHolder(
                    LayoutInflater.from(context).inflate(R.layout.row_audioguide, parent, false),
                    { onItemClicked(it) }
                )
            }
            else -> {
                // An index outside the six ViewType values gets the same plain row and click
                // behaviour as Other.
                AudioGuideViewHolder(
                    LayoutInflater.from(context).inflate(R.layout.row_audioguide, parent, false),
                    { onItemClicked(it) }
                )
            }
        }
    }

    /**
     * Two items with the same viewType share one view holder pool, whatever else differs between
     * them.
     */
    override fun getType(item: AudioListView, position: Int): Int {
        return item.viewType.index
    }
}
