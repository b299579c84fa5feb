/*
 * Callback told which item was just added to or removed from favourites.
 */
package pl.norririo.treespot.appGuide.favourites.widget

import pl.norririo.treespot.guideCommon.item.ItemId

interface FavouritesStateListener {

    fun onAdded(itemId: ItemId)

    fun onRemoved(itemId: ItemId)

}
