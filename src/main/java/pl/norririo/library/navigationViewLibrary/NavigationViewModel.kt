/*
 * Drives a turn-by-turn navigation screen from location updates. start records the route, resets
 * the result and status data, and subscribes to high-accuracy location fixes through
 * observeLocation; a closure object receives each fix. The view state is never set directly: every
 * NavigationViewResult posted to mutableResultData is folded into the previous NavigationViewState
 * by the scanMap wiring in init. Speech effects go out on both a LiveData and a conflated channel.
 * lastTextToSpeech keeps finish and out-of-route announcements from repeating, and stop runs both
 * on request and whenever the controller's close LiveData emits.
 */
package pl.norririo.library.navigationViewLibrary

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.location.LocationRequest
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import pl.norririo.library.coroutineLocation.provider.observeLocation
import pl.norririo.library.coroutinePermission.staticPermission.SuspendPermissions
import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.library.mvvm.architecture.flow.asFlow
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.mvvm.architecture.liveData.postEvent
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.library.navigationEngine.command.ClosestCommand
import pl.norririo.library.navigationEngine.command.NextCommand
import pl.norririo.library.navigationEngine.navigation.Navigation
import pl.norririo.library.navigationEngine.navigation.NavigationType
import pl.norririo.library.navigationEngine.navigation.NavigationTypes
import pl.norririo.library.navigationViewLibrary.controller.NavigationController
import pl.norririo.library.navigationViewLibrary.viewData.CameraState
import pl.norririo.library.navigationViewLibrary.viewData.NavigationStatusViewEffect
import pl.norririo.library.navigationViewLibrary.viewData.NavigationViewResult
import pl.norririo.library.navigationViewLibrary.viewData.NavigationViewState
import pl.norririo.library.navigationViewLibrary.viewData.TextToSpeechViewEffect
import pl.norririo.library.navigationViewLibrary.viewData.TextToSpeechViewEffectResult

class NavigationViewModel(
    private val permission: SuspendPermissions,
    private val navigationController: NavigationController
) : BaseCoroutineViewModel() {
    /**
     * With CONFLATED, send never suspends and a slow collector receives only the newest effect, so
     * intermediate announcements can be dropped for channel readers while the LiveData still gets
     * each post.
     */
    private val mutableTextToSpeechChannel = Channel<TextToSpeechViewEffect>(Channel.CONFLATED)
    val textToSpeechFlow: Flow<TextToSpeechViewEffect> = mutableTextToSpeechChannel.asFlow()
    private val mutableTextToSpeechLiveData = MutableLiveData<TextToSpeechViewEffect>()
    val textToSpeechLiveData: LiveData<TextToSpeechViewEffect> =
        mutableTextToSpeechLiveData
    private val mutableSoundEnabledLiveData = MutableLiveData<Boolean>()
    val soundEnabledLiveData: LiveData<Boolean> = mutableSoundEnabledLiveData
    private val mutablePanelStateLiveData = MutableLiveData<Boolean>()
    val panelStateLiveData: LiveData<Boolean> = mutablePanelStateLiveData
    private val mutableCameraStateLiveData = MutableLiveData<CameraState>()
    val cameraStateLiveData: LiveData<CameraState> = mutableCameraStateLiveData
    private val mutableViewStateData = MediatorLiveData<NavigationViewState>()
    val viewStateData: LiveData<NavigationViewState> = mutableViewStateData
    private val mutableNavigationStateEvent = MutableLiveData<LifecycledObject<NavigationStatusViewEffect>>()
    val navigationStateEvent: LiveData<LifecycledObject<NavigationStatusViewEffect>> = mutableNavigationStateEvent
    /**
     * Internal so the closures can post results; each value is folded into viewStateData by
     * scanMap, so this is the only way the view state changes.
     */
    internal val mutableResultData = MutableLiveData<NavigationViewResult>()

    /**
     * Holds the last effect sent by stop or any generate method; the finish and out-of-route
     * generators compare against it to avoid speaking the same thing twice.
     */
    private var lastTextToSpeech: TextToSpeechViewEffect? = null

    /**
     * Set by start and read by startReversed; stop does not clear it, so a reversed restart works
     * after stopping.
     */
    private var currentNavigation: Navigation? = null


    /**
     * Has no state logic of its own: each result type builds the next state from the previous one
     * in toViewState.
     */
    internal fun mapResultToState(lastState: NavigationViewState, result: NavigationViewResult): NavigationViewState {
        return result.toViewState(lastState)
    }

    fun disableChangingNavigationType() {
        launch {
            mutableResultData.postValue(NavigationViewResult.DisableChangingType)
        }
    }

    fun enableChangingNavigationType() {
        launch {
            mutableResultData.postValue(NavigationViewResult.EnableChangingType)
        }
    }

    /**
     * navigationJob is assigned inside start's coroutine, so a call made immediately after start
     * may still find it null and skip stopping.
     */
    fun stopIfAlreadyStarted() {
        if (navigationJob != null) stop()
    }

    /**
     * The type defaults to the current view state's type, or foot before any state exists; without
     * an earlier start this returns without doing anything.
     */
    fun startReversed(type: NavigationType = getNavigationType()) {
        val currentNavigation = this.currentNavigation ?: return

        val reversedNavigation = currentNavigation.reversed()

        start(reversedNavigation, type)
    }

    /**
     * currentNavigation is assigned before launching, so startReversed can use it even before the
     * coroutine runs.
     */
    fun start(navigation: Navigation, navigationType: NavigationType? = null) {
        currentNavigation = navigation

        launch {
            // Cancels the previous subscription first so two location streams never feed results
            // at once.
            navigationJob?.cancel()

            // NoLocation is posted first so the state shows waiting until the first fix arrives.
            mutableResultData.postValue(NavigationViewResult.NoLocation)

            mutableNavigationStateEvent.postEvent(NavigationStatusViewEffect.NavigationStarted)

            // Defaults are applied only while unset, so the user's sound and panel choices survive
            // a restart.
            if (mutableSoundEnabledLiveData.value == null)
                mutableSoundEnabledLiveData.postValue(true)

            if (mutablePanelStateLiveData.value == null)
                mutablePanelStateLiveData.postValue(true)

            // High-accuracy updates every 2 s, at most every 1 s
            val request = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(2000L)
                .setFastestInterval(1000L)

            // The Job is kept so stop, or a later start, can cancel the subscription.
            navigationJob = observeLocation(
                request,
                permission,
                NavigationViewModelStartClosure1x1(
                    navigation,
                    this@NavigationViewModel,
                    navigationType
                )
            )
        }
    }

    fun setCameraNormalState() {
        mutableCameraStateLiveData.postValue(CameraState.Normal)
    }

    fun setCameraNavigationState() {
        mutableCameraStateLiveData.postValue(CameraState.Navigation)
    }

    fun stop() {
        launch {
            navigationJob?.cancel()

            navigationJob = null

            mutableNavigationStateEvent.postEvent(NavigationStatusViewEffect.NavigationFinished)

            // Reset is sent even when sound is off, and storing it lets a later finish or
            // out-of-route announcement pass the repeat check again.
            val effect = TextToSpeechViewEffectResult.Reset.textToSpeechViewEffect

            mutableTextToSpeechLiveData.postValue(effect)
            mutableTextToSpeechChannel.send(effect)

            lastTextToSpeech = effect

            mutableResultData.postValue(NavigationViewResult.Finished)
        }
    }

    internal fun generateFinishSoundEvent() {
        launch {
            // A null value, meaning sound was never set, also counts as disabled.
            if (soundEnabledLiveData.value != true) return@launch

            val lastTextToSpeech = this@NavigationViewModel.lastTextToSpeech

            // Example: three fixes at the destination call this three times; the first sends
            // IsFinished and stores it, and the next two return here. Any other effect in between
            // allows the announcement again.
            if (lastTextToSpeech?.isFinished == true) return@launch

            val effect = TextToSpeechViewEffectResult.IsFinished.textToSpeechViewEffect
            mutableTextToSpeechLiveData.postValue(effect)
            mutableTextToSpeechChannel.send(effect)

            this@NavigationViewModel.lastTextToSpeech = effect
        }
    }

    internal fun generateOutOfRouteSoundEvent() {
        launch {
            if (soundEnabledLiveData.value != true) return@launch

            val lastTextToSpeech = this@NavigationViewModel.lastTextToSpeech

            if (lastTextToSpeech?.isOutOfRoute == true) return@launch

            val effect = TextToSpeechViewEffectResult.OutOfRoute.textToSpeechViewEffect
            mutableTextToSpeechLiveData.postValue(effect)
            mutableTextToSpeechChannel.send(effect)

            this@NavigationViewModel.lastTextToSpeech = effect
        }
    }

    /**
     * Unlike the finish and out-of-route generators, this one has no repeat check; a null command
     * sends Reset.
     */
    internal fun generateSoundEvent(command: ClosestCommand?) {
        launch {
            if (soundEnabledLiveData.value != true) return@launch

            val effect = if (command != null)
                TextToSpeechViewEffectResult.NewCommand(command as NextCommand).textToSpeechViewEffect
            else
                TextToSpeechViewEffectResult.Reset.textToSpeechViewEffect

            mutableTextToSpeechLiveData.postValue(effect)
            mutableTextToSpeechChannel.send(effect)

            lastTextToSpeech = effect
        }
    }

    /**
     * Returns false until the first state has been folded.
     */
    fun isNavigating(): Boolean {
        return viewStateData.value?.isNavigating ?: false
    }

    fun enableSound() {
        mutableSoundEnabledLiveData.postValue(true)
    }

    fun disableSound() {
        mutableSoundEnabledLiveData.postValue(false)
    }

    fun showTopPanel() {
        mutablePanelStateLiveData.postValue(true)
    }

    fun hideTopPanel() {
        mutablePanelStateLiveData.postValue(false)
    }

    /**
     * The type change goes through the result pipeline, so getNavigationType only reflects it
     * after the state updates.
     */
    fun setNavigationType(navigationType: NavigationType) {
        mutableResultData.postValue(NavigationViewResult.ChangeNavigationType(navigationType))
    }

    fun getNavigationType(): NavigationType {
        return viewStateData.value?.type ?: NavigationTypes.foot
    }

    /**
     * The controller's service is closed when the ViewModel is discarded.
     */
    override fun onCleared() {
        super.onCleared()

        navigationController.closeService()
    }

    /**
     * Written only from coroutines launched by start and stop.
     */
    internal var navigationJob: Job? = null

    init {
        // The fold starts from a default NavigationViewState, and the closure object folds each
        // posted result into it.
        mutableViewStateData.scanMap(
            NavigationViewState(), mutableResultData, NavigationViewModelClosure(this)
        )

        // Null values are skipped; any other emission stops navigation.
        navigationController.closeNavigationLiveData.observeSkipNull(this) {
            stop()
        }
    }
}
