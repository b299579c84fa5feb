/*
 * Holds the trip map screen's state and its one-shot effects. scanMap is given an empty
 * TripMapViewState as the starting value, resultData as the source and mapResultToViewState, which
 * combines the last state with each new result into mutableStateData, exposed as stateData. UI
 * actions post events on two separate streams: viewEffectData carries the layer, direction and
 * command effects, and cameraViewEffectData carries zoom-out and camera reset. isReversed is the
 * only other mutable state, and it flips on each reverse request.
 */
package pl.norririo.treespot.appGuide.trip.detail.map

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.library.mvvm.architecture.liveData.postEvent
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.library.navigationEngine.landmark.Landmark
import pl.norririo.treespot.appGuide.trip.detail.map.viewData.TripMapNavigationViewEffect
import pl.norririo.treespot.appGuide.trip.detail.map.viewData.TripMapViewEffect
import pl.norririo.treespot.appGuide.trip.detail.map.viewData.TripMapViewResult
import pl.norririo.treespot.appGuide.trip.detail.map.viewData.TripMapViewState
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideCommon.trip.TripTrace

class TripMapViewModel : BaseCoroutineViewModel() {

    private val resultData = MutableLiveData<TripMapViewResult>()

    private val mutableStateData = MediatorLiveData<TripMapViewState>()
    val stateData: LiveData<TripMapViewState> =
        mutableStateData

    private var mutableViewEffectData = MutableLiveData<LifecycledObject<TripMapViewEffect>>()
    val viewEffectData: LiveData<LifecycledObject<TripMapViewEffect>> = mutableViewEffectData

    private var mutableCameraViewEffectData =
        MutableLiveData<LifecycledObject<TripMapNavigationViewEffect>>()
    val cameraViewEffectData: LiveData<LifecycledObject<TripMapNavigationViewEffect>> =
        mutableCameraViewEffectData

    /**
     * Starts false, so the first reverseTripDirection call posts true.
     */
    private var isReversed = false

    init {
        mutableStateData.scanMap(
            initialValue = TripMapViewState(),
            source = resultData,
            function = ::mapResultToViewState
        )
    }

    /**
     * The result builds the next state from the previous one, which it receives as lastState.
     */
    internal fun mapResultToViewState(lastState: TripMapViewState, result: TripMapViewResult) =
        result.toViewState(lastState)

    fun onMapContentLoaded(places: List<Place>, trace: TripTrace, defaultPadding: Int) {
        // Assigning value rather than calling postValue must happen on the main thread, and the
        // new result reaches stateData through the scanMap chain.
        resultData.value = TripMapViewResult.MapContentLoaded(trace, places)
    }

    fun openLayerDialog() {
        mutableViewEffectData.postEvent(TripMapViewEffect.OpenLayerDialog)
    }

    fun reverseTripDirection() {
        // Toggled before posting, so the effect carries the new direction: the first call posts
        // true, the second false.
        isReversed = !isReversed
        mutableViewEffectData.postEvent(TripMapViewEffect.ReverseTripDirection(isReversed))
    }

    /**
     * A null landmark is passed through unchanged inside the effect.
     */
    fun onCurrentCommandSelected(landmark: Landmark?) {
        mutableViewEffectData.postEvent(TripMapViewEffect.SelectedCommand(landmark))
    }

    fun setActiveCommands(landmarks: List<Landmark>) {
        mutableViewEffectData.postEvent(TripMapViewEffect.ActiveCommands(landmarks))
    }

    fun zoomOutMap() {
        // Camera effects go on their own stream, separate from viewEffectData.
        mutableCameraViewEffectData.postEvent(TripMapNavigationViewEffect.ZoomOutMap)
    }

    fun resetCamera() {
        mutableCameraViewEffectData.postEvent(TripMapNavigationViewEffect.ResetCamera)
    }
}
