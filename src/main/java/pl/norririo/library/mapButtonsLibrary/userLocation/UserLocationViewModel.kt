/*
 * Drives a map's user-location button through IDLE, follow location, follow rotation and follow
 * navigation. Each state is published as a UserLocationViewState on stateData, and one-off camera
 * effects go out on effectData. Every transition first stops the location, rotation and navigation
 * followers. It then sets userLocationState, posts it and starts the single follower for the new
 * state. The location and navigation controllers write into the same effect LiveData. The rotation
 * controller gets this view model as its scope at construction, and a fresh north-angle listener
 * in doStart that is handed both the effect and the state LiveData.
 */
package pl.norririo.library.mapButtonsLibrary.userLocation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged

import com.google.android.gms.location.LocationRequest

import pl.norririo.library.coroutinePermission.staticPermission.SuspendPermissions
import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.library.mvvm.architecture.liveData.postEvent
import pl.norririo.library.mvvm.architecture.viewModel.CoroutineViewModel

class UserLocationViewModel(
    permissions: SuspendPermissions,
    private val followRotationController: FollowRotationController,
    private val locationRequest: LocationRequest
) : CoroutineViewModel() {

    //region Values
    var userLocationState = UserLocationButtonState.IDLE
        /**
         * Only this class changes the state; the click cycle reads it to pick the next step.
         */
        private set

    //region Observables
    private val mutableStateData = MediatorLiveData<UserLocationViewState>()
    /**
     * distinctUntilChanged drops equal consecutive states, so two setIdle calls in a row reach
     * observers once, since the data class compares by value.
     */
    val stateData = mutableStateData.distinctUntilChanged()

    /**
     * Effects are wrapped in LifecycledObject and shared with both sub-controllers and the
     * north-angle listener, so all camera commands leave through this one stream.
     */
    private val mutableEffectData = MutableLiveData<LifecycledObject<UserLocationViewEffect>>()
    val effectData: LiveData<LifecycledObject<UserLocationViewEffect>> = mutableEffectData

    //endregion

    //region Sub-View Models
    private val followLocationController = FollowLocationController(
        mutableEffectData,
        permissions,
        {setIdle()},
        this
    )
    private val followNavigationController = FollowNavigationController(
        mutableEffectData, permissions, this
    )
    //endregion
    //endregion

    init {
        // The rotation controller gets this view model as its scope here, before any follow call
        // can resume it.
        followRotationController.scope = this
    }

    override fun doStart() {
        // A new listener is installed on each start, writing into the LiveData this class owns.
        followRotationController.sensorListener = (
            UserLocationNorthAngleListener(mutableEffectData, mutableStateData)
        )
    }

    //region Action handlers
    //region Manual states
    fun setButtonState(
        state: UserLocationButtonState,
        resetCamera: Boolean = true
    ) {
        // Everything is stopped first so that only the follower chosen below is left running.
        stopFollowLocation()
        stopFollowRotation()
        stopFollowNavigation()
        when (state) {
            UserLocationButtonState.IDLE -> {
                // resetCamera is false when resetToDefaultState calls this, because it posts the
                // reset itself afterwards.
                if (resetCamera) resetMapCameraPosition()
                setIdle()
                }
            UserLocationButtonState.FOLLOW_LOCATION -> followUserLocation()
            UserLocationButtonState.FOLLOW_ROTATION -> {
                stopFollowLocation()
                stopFollowNavigation()
                followUserRotation()
            }
            UserLocationButtonState.FOLLOW_NAVIGATION -> {
                stopFollowLocation()
                stopFollowRotation()
                followUserNavigation()
            }
        }
    }

    /**
     * Goes to IDLE with no reset inside setButtonState, then posts exactly one ResetCamera effect.
     */
    fun resetToDefaultState() {
        setButtonState(UserLocationButtonState.IDLE, false)
        resetMapCameraPosition()
    }
    //endregion

    //region UI or system driven
    /**
     * If pressed on the last state of the cycle
     * (last being [UserLocationButtonState.FOLLOW_ROTATION] when enableFollowUserNavigation is false)
     * then the camera is reset and the button state goes back to IDLE.
     */
    fun onUserLocationButtonClicked(enableFollowUserNavigation: Boolean = true) {
        stopFollowLocation()
        stopFollowRotation()
        stopFollowNavigation()
        // The cycle is IDLE to FOLLOW_LOCATION to FOLLOW_ROTATION to FOLLOW_NAVIGATION and back to
        // IDLE. With enableFollowUserNavigation false, FOLLOW_ROTATION goes straight to IDLE with
        // a camera reset.
        when (userLocationState) {
            UserLocationButtonState.IDLE -> followUserLocation()
            UserLocationButtonState.FOLLOW_LOCATION -> followUserRotation()
            UserLocationButtonState.FOLLOW_ROTATION -> when {
                enableFollowUserNavigation -> followUserNavigation()
                else -> {
                    resetMapCameraPosition()
                    setIdle()
                }
            }
            UserLocationButtonState.FOLLOW_NAVIGATION -> {
                resetMapCameraPosition()
                setIdle()
            }
        }
    }

    private fun followUserRotation() {
        // The state is set and posted before the rotation listener resumes.
        userLocationState = UserLocationButtonState.FOLLOW_ROTATION
        postCurrentState()
        followRotationController.resumeListening()
    }

    private fun followUserNavigation() {
        userLocationState = UserLocationButtonState.FOLLOW_NAVIGATION
        postCurrentState()
        followNavigationController.observeUserLocation(locationRequest)
    }

    /**
     * A manual map gesture drops any following and returns the button to IDLE without resetting
     * the camera.
     */
    fun onUserMovedMap() = setIdle()

    /**
     * This is also handed to followLocationController as a callback, so that controller can return
     * the button to IDLE on its own.
     */
    private fun setIdle() {
        stopFollowLocation()
        stopFollowRotation()
        stopFollowNavigation()
        userLocationState = UserLocationButtonState.IDLE
        postCurrentState()
    }
    //endregion

    private fun resetMapCameraPosition() =
        mutableEffectData.postEvent(
            UserLocationViewEffect.ResetCamera)

    private fun followUserLocation() {
        userLocationState = UserLocationButtonState.FOLLOW_LOCATION
        postCurrentState()
        // The navigation follower observes with this same constructor-supplied LocationRequest.
        followLocationController.observeUserLocation(locationRequest)
    }
    //endregion

    private fun postCurrentState() =
        mutableStateData.postValue(
            UserLocationViewState(
                userLocationState
            )
        )

    /**
     * Stops all three followers so that none of them keeps listening after the view model is
     * cleared.
     */
    override fun onCleared() {
        super.onCleared()
        stopFollowRotation()
        stopFollowLocation()
        stopFollowNavigation()
    }

    //region Sub-VMs manipulation

    //region Follow rotation
    private fun stopFollowRotation() = followRotationController.pauseListening()
    //endregion

    //region Follow user location coroutine
    private fun stopFollowLocation() = followLocationController.stop()
    //endregion

    //region Follow Navigation
    private fun stopFollowNavigation() = followNavigationController.stop()
    //endregion
    //endregion

}
