/*
 * Tracks whether one item is a favourite and exposes it as view state. Every action writes an
 * Added or Removed result into resultData, and scanMap folds each result with the previous state
 * through toViewState into viewStateData, starting from a default FavouritesViewState. start wraps
 * the repository check in executeOnce under a fixed key, while add and remove change the
 * repository before posting their result.
 */
package pl.norririo.treespot.appGuide.favourites.widget

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.library.mvvm.architecture.functionBlock.LoggingFunctionBlock
import pl.norririo.library.mvvm.architecture.liveData.changeValue
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.mvvm.architecture.widgetModel.BaseWidgetModel
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.treespotCommon.favourites.FavouritesRepository

class FavouritesWidgetModel(
    private val favouritesRepository: FavouritesRepository,
    lifecycleOwner: LifecycleOwner
) : BaseWidgetModel(lifecycleOwner) {

    private val functionBlock = LoggingFunctionBlock()
    private var mutableViewStateData = MediatorLiveData<FavouritesViewState>()
    val viewStateData: LiveData<FavouritesViewState> = mutableViewStateData
    private val resultData = MutableLiveData<FavouritesViewResult>()

    init {
        mutableViewStateData.scanMap(
            initialValue = FavouritesViewState(),
            source = resultData,
            function = ::mapResultToState
        )
    }

    private fun mapResultToState(lastState: FavouritesViewState, result: FavouritesViewResult) =
        result.toViewState(lastState)

    fun start(itemId: ItemId) {
        functionBlock.executeOnce(checkFavourites) {
            launch {
                checkIfIsInFavourites(itemId)
            }
        }
    }

    /**
     * Maps the repository's boolean straight to Added or Removed. It uses changeValue, while the
     * add and remove paths use postValue.
     */
    private suspend fun checkIfIsInFavourites(itemId: ItemId) {
        if (favouritesRepository.isInFavourites(itemId.rawValue))
            resultData.changeValue(FavouritesViewResult.Added)
        else resultData.changeValue(FavouritesViewResult.Removed)
    }

    fun removeFromFavourites(itemId: ItemId) {
        launch {
            favouritesRepository.remove(itemId.rawValue)
            // Posted only after remove returns, so the state never shows Removed while the call is
            // pending. If remove throws, no result is posted.
            resultData.postValue(FavouritesViewResult.Removed)
        }
    }

    fun addToFavourites(itemId: ItemId) {
        launch {
            favouritesRepository.add(itemId.rawValue)
            resultData.postValue(FavouritesViewResult.Added)
        }
    }

    private companion object {
        /**
         * The fixed key that start passes to executeOnce.
         */
        const val checkFavourites = "checkFavourites"
    }
}
