/*
 * Favourite categories with their display strings; each FavouriteType resolves its title and
 * empty-list message from string resources through the given Context.
 */
package pl.norririo.treespot.appGuide.favourites

import android.content.Context
import androidx.annotation.StringRes
import pl.norririo.treespot.appGuide.R

object FavouritesSettings {
    /**
     * The order here is the display order, and a new FavouriteType appears only if it is added to
     * this list.
     */
    val types: List<FavouriteType> = listOf(FavouriteType.PLACE, FavouriteType.EVENT, FavouriteType.TRIP)

    enum class FavouriteType(@StringRes val titleRes: Int) {
        PLACE(R.string.places),
        EVENT(R.string.events),
        TRIP(R.string.routes);

        fun getTitle(context: Context): String {
            return context.getString(titleRes)
        }

        fun getEmptyMessage(context: Context): String {
            // Because this when is exhaustive, a new constant will not compile until it gets an
            // empty message.
            return when (this) {
                PLACE -> context.getString(R.string.msg_planer_info_places)
                EVENT -> context.getString(R.string.msg_planer_info_events)
                TRIP -> context.getString(R.string.msg_planer_info_trips)
            }
        }
    }
}
