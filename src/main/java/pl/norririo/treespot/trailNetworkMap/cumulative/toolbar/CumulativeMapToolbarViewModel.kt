/*
 * Holds the toolbar's visibility and legend-button state for the cumulative map. Visibility
 * changes go out as one-shot effects and are also kept in isToolbarVisible, so a fragment that
 * sets up again can read the current value. Legend-button requests go into a result stream, and
 * scanMap folds that stream into a running view state that starts from the default.
 */
package pl.norririo.treespot.trailNetworkMap.cumulative.toolbar

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.library.mvvm.architecture.liveData.postEvent
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.treespot.trailNetworkMap.cumulative.toolbar.viewData.CumulativeMapToolbarViewEffect
import pl.norririo.treespot.trailNetworkMap.cumulative.toolbar.viewData.CumulativeMapToolbarViewResult
import pl.norririo.treespot.trailNetworkMap.cumulative.toolbar.viewData.CumulativeMapToolbarViewState

class CumulativeMapToolbarViewModel : BaseCoroutineViewModel() {

    /**
     * The flag starts true, so the first fragment shows the bar, and only showToolbar and
     * hideToolbar change it.
     */
    var isToolbarVisible = true
        private set

    private var mutableEffectData: MutableLiveData<LifecycledObject<CumulativeMapToolbarViewEffect>> =
        MutableLiveData()
    val effectData: LiveData<LifecycledObject<CumulativeMapToolbarViewEffect>> = mutableEffectData

    private var mutableStateData: MediatorLiveData<CumulativeMapToolbarViewState> =
        MediatorLiveData()
    val stateData: LiveData<CumulativeMapToolbarViewState> = mutableStateData

    private var mutableResultData: MutableLiveData<CumulativeMapToolbarViewResult> =
        MutableLiveData()

    init {
        // Each new result is combined with the last emitted state, starting from
        // CumulativeMapToolbarViewState().
        mutableStateData.scanMap(
            CumulativeMapToolbarViewState(),
            mutableResultData,
            ::mapResultToState
        )
    }

    /**
     * The next state comes from the result itself, which applies its change to the previous state.
     */
    private fun mapResultToState(
        lastState: CumulativeMapToolbarViewState,
        result: CumulativeMapToolbarViewResult
    ): CumulativeMapToolbarViewState = result.toViewState(lastState)

    fun showToolbar() {
        mutableEffectData.postEvent(CumulativeMapToolbarViewEffect.ShowToolbar)
        // The flag is set whether or not a view is observing, so a later setupToolbar still sees
        // the change.
        isToolbarVisible = true
    }

    fun hideToolbar() {
        mutableEffectData.postEvent(CumulativeMapToolbarViewEffect.HideToolbar)
        isToolbarVisible = false
    }

    fun toggle() {
        // For example, when visible is true the call posts HideToolbar and sets false, and a
        // second toggle shows the bar again.
        if (isToolbarVisible) hideToolbar() else showToolbar()
    }

    fun showSurfaceLegendButton() {
        // Setting value directly means this must be called on the main thread.
        mutableResultData.value = CumulativeMapToolbarViewResult.ShowLegendButton
    }

    fun hideSurfaceLegendButton() {
        mutableResultData.value = CumulativeMapToolbarViewResult.HideLegendButton
    }
}
