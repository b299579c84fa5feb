/*
 * Turns map requests into one-shot view effects: each public method starts a coroutine, does its
 * lookup or load, and posts the outcome as a CumulativeFeatureViewEffect to effectData for the
 * screen to observe.
 */
package pl.norririo.treespot.trailNetworkMap.cumulative

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import kotlinx.coroutines.launch

import pl.norririo.framework.core.id.Id
import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.library.mvvm.architecture.liveData.postEvent
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository
import pl.norririo.treespot.trailNetworkMap.cumulative.viewData.CumulativeFeatureViewEffect
import pl.norririo.treespot.trailNetworkMap.mapRoute.MapRouteProvider

class CumulativeMapFeatureViewModel(private val placeRepository: PlaceRepository) : BaseCoroutineViewModel() {

    /**
     * Writable only from this module; observers get the same object through effectData, typed as
     * read-only LiveData.
     */
    internal val mutableEffectData = MutableLiveData<LifecycledObject<CumulativeFeatureViewEffect>>()
    val effectData: LiveData<LifecycledObject<CumulativeFeatureViewEffect>> = mutableEffectData

    fun moveToPlace(placeId: Id) {
        launch {
            // The Id is converted to an ItemId for the lookup; when the repository returns null,
            // no effect is posted at all.
            placeRepository.getPlace(ItemId.fromId(placeId))?.run {
                mutableEffectData.postEvent(CumulativeFeatureViewEffect.MoveToPosition(position))
            }
        }
    }

    fun loadFromProvider(provider: MapRouteProvider) {
        launch {
            // The provider's load runs inside the coroutine, and its result is wrapped in
            // MapRouteLoaded before posting.
            mutableEffectData.postEvent(CumulativeFeatureViewEffect.MapRouteLoaded(provider.load()))
        }
    }
}
