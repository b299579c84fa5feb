/*
 * Keeps the screen state in a MediatorLiveData that folds TripDetailFeatureViewResult values, and
 * sends one-off effects as LifecycledObject events. load fetches the TripDetail and caches it.
 * Until it is set, the gallery, POI, fullscreen and Google navigation handlers do nothing, and
 * navigation requests post CannotNavigate. The chosen NavigationType and a reversed flag persist
 * between calls, so startNavigation, reverseNavigation and changeNavigationType act on each
 * other's state.
 */
package pl.norririo.treespot.appGuide.trip.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.library.android_utils_library.location.toLatLngAlt
import pl.norririo.library.coroutineLocation.provider.getLastLocation
import pl.norririo.library.coroutineLocation.state.LocationState
import pl.norririo.library.coroutinePermission.staticPermission.SuspendPermissions
import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.library.mvvm.architecture.functionBlock.LoggingFunctionBlock
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.mvvm.architecture.liveData.postEvent
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.library.navigationEngine.navigation.Navigation
import pl.norririo.library.navigationEngine.navigation.NavigationType
import pl.norririo.library.navigationEngine.navigation.NavigationTypes
import pl.norririo.library.navigationViewLibrary.controller.NavigationController
import pl.norririo.treespot.appGuide.trip.detail.viewData.TripDetailFeatureViewEffect
import pl.norririo.treespot.appGuide.trip.detail.viewData.TripDetailFeatureViewResult
import pl.norririo.treespot.appGuide.trip.detail.viewData.TripDetailFeatureViewState
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.trip.TripDetail
import pl.norririo.treespot.guideCommon.trip.repository.TripDetailRepository

/** The trip detail screen: loads the trip, drives its buttons and starts the navigation along the trip. */
class TripDetailFeatureViewModel(
    private val tripDetailRepository: TripDetailRepository,
    private val suspendPermissions: SuspendPermissions,
    navigationController: NavigationController
) : BaseCoroutineViewModel() {

    private val functionBlock = LoggingFunctionBlock()

    /**
     * Each value set here becomes a new view state through the scanMap set up in init.
     */
    private val resultData = MutableLiveData<TripDetailFeatureViewResult>()
    private val mutableViewStateData = MediatorLiveData<TripDetailFeatureViewState>()
    val viewStateData: LiveData<TripDetailFeatureViewState> = mutableViewStateData

    private val mutableViewEffectData = MutableLiveData<LifecycledObject<TripDetailFeatureViewEffect>>()
    val viewEffectData: LiveData<LifecycledObject<TripDetailFeatureViewEffect>> = mutableViewEffectData

    /**
     * Null until load succeeds; the handlers below read their data from it.
     */
    private var tripDetail: TripDetail? = null
    /**
     * Remembered between calls: startNavigation uses the type last set by reverseNavigation or
     * changeNavigationType, and foot before either is called.
     */
    private var navigationType: NavigationType = NavigationTypes.foot
    /**
     * Whether the route last posted by reverseNavigation was the reversed one; startNavigation
     * clears it.
     */
    private var isReversed = false

    init {
        // Each result is applied to the previous state, starting from a default
        // TripDetailFeatureViewState.
        mutableViewStateData.scanMap(TripDetailFeatureViewState(), resultData) { lastState, result ->
            result.toViewState(lastState)
        }
        // The navigation service was closed: the navigation along the trip stops
        navigationController.closeNavigationLiveData.observeSkipNull(this) {
            mutableViewEffectData.postEvent(TripDetailFeatureViewEffect.StopNavigation)
        }
    }

    fun load(itemId: ItemId) {
        // The same fixed key is used whatever itemId is passed.
        functionBlock.executeOnce("loadTripDetail") {
            launch {
                // Any failure is only printed and no state or effect is posted, so tripDetail
                // stays null and the handlers stay inactive.
                try {
                    val detail = tripDetailRepository.getTripDetail(itemId)
                    // The detail is stored before the result and effect are posted, so code
                    // reacting to them already finds it set.
                    tripDetail = detail
                    // LiveData.setValue must be called on the main thread, which this coroutine's
                    // context has to provide.
                    resultData.value = TripDetailFeatureViewResult.TripLoaded
                    mutableViewEffectData.postEvent(TripDetailFeatureViewEffect.DetailLoaded(detail))
                } catch (t: Throwable) {
                    t.printStackTrace()
                }
            }
        }
    }

    fun fullScreenStateChanged(isFullscreen: Boolean) {
        val detail = tripDetail ?: return
        resultData.value = TripDetailFeatureViewResult.FullcreenChanged(isFullscreen, detail.placesCount, detail.photosCount)
    }

    fun onGalleryClicked() {
        val detail = tripDetail ?: return
        mutableViewEffectData.postEvent(TripDetailFeatureViewEffect.OpenGallery(detail.photos))
    }

    fun onShowPoiClicked() {
        val detail = tripDetail ?: return
        resultData.value = TripDetailFeatureViewResult.PoiLoadedToShow(detail.places)
    }

    fun closePoiMenu() {
        val detail = tripDetail ?: return
        resultData.value = TripDetailFeatureViewResult.ClosePoiMenu(detail.photosCount)
    }

    /**
     * Gets the last location through suspendPermissions. On success it posts the trip and user
     * positions for Google navigation; any other LocationState is posted with NoLocationMessage so
     * the view gets that state.
     */
    fun tryToNavigateByGoogle() {
        val detail = tripDetail ?: return
        launch {
            when (val locationState = getLastLocation(suspendPermissions)) {
                is LocationState.Success -> mutableViewEffectData.postEvent(
                    TripDetailFeatureViewEffect.NavigateByGoogle(
                        tripPosition = detail.position,
                        userPosition = locationState.toLatLngAlt()
                    )
                )
                else -> mutableViewEffectData.postEvent(TripDetailFeatureViewEffect.NoLocationMessage(locationState))
            }
        }
    }

    /**
     * Always posts the forward route with the last chosen type and clears the reversed flag, so
     * the next reverseNavigation switches to the reversed route.
     */
    fun startNavigation() {
        isReversed = false
        postNavigation(tripDetail?.tripTrace?.loadNavigation(navigationType))
    }

    /**
     * Toggles direction on each call. After startNavigation the first call loads the reversed
     * route and a second call loads the forward route again. It also stores the type for later
     * starts.
     */
    fun reverseNavigation(navigationType: NavigationType) {
        this.navigationType = navigationType
        isReversed = !isReversed
        val tripTrace = tripDetail?.tripTrace
        postNavigation(
            if (isReversed) tripTrace?.loadReversedNaviagtion(navigationType)
            else tripTrace?.loadNavigation(navigationType)
        )
    }

    /**
     * Only stores the type; no route is posted until startNavigation or reverseNavigation is
     * called.
     */
    fun changeNavigationType(navigationType: NavigationType) {
        this.navigationType = navigationType
    }

    /**
     * Every navigation request ends here. A null route, whether from a missing detail, a missing
     * trace or the trace's loader, becomes CannotNavigate.
     */
    private fun postNavigation(navigation: Navigation?) {
        if (navigation == null) {
            mutableViewEffectData.postEvent(TripDetailFeatureViewEffect.CannotNavigate)
        } else {
            mutableViewEffectData.postEvent(TripDetailFeatureViewEffect.StartNavigation(navigation))
        }
    }
}
