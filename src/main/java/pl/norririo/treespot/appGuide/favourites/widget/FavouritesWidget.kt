/*
 * Binds a favourite toggle view to its model for a single item. startListening first observes the
 * model's view state and then starts the model with the item id. Each rendered state redraws the
 * toggle and sets a click action that does the opposite of what is drawn. That click action also
 * reports the change to the listener.
 */
package pl.norririo.treespot.appGuide.favourites.widget

import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.appGuideUi.favourites.FavouritesView
import pl.norririo.treespot.guideCommon.item.ItemId
import androidx.lifecycle.LifecycleOwner

class FavouritesWidget constructor(
    private val view: FavouritesView,
    private val favouritesWidgetModel: FavouritesWidgetModel,
    private val itemId: ItemId,
    private val favouritesStateListener: FavouritesStateListener
) {

    fun startListening(lifecycleOwner: LifecycleOwner) {
        favouritesWidgetModel.viewStateData.observeSkipNull(lifecycleOwner, ::renderViewState)
        favouritesWidgetModel.start(itemId)
    }

    private fun renderViewState(favouritesViewState: FavouritesViewState) {
        if (favouritesViewState.isInFavourites) {
            view.renderInFavourites()
            // A click removes the item through the model. The listener is then called as soon as
            // that call returns, without waiting for a new state to be rendered.
            view.onClick {
                favouritesWidgetModel.removeFromFavourites(itemId)
                favouritesStateListener.onRemoved(itemId)
            }
        } else {
            view.renderNotInFavourites()
            // Mirrors the branch above: the click adds the item and then reports the addition to
            // the listener.
            view.onClick {
                favouritesWidgetModel.addToFavourites(itemId)
                favouritesStateListener.onAdded(itemId)
            }
        }
    }

}
