/*
 * Camera-animation callback that ends the same way whether the animation finishes or is cancelled.
 * It waits 500 ms in the fragment's lifecycle scope, then switches the user-location button to
 * FOLLOW_NAVIGATION.
 */
package pl.norririo.treespot.appGuide.trip.detail.map

import androidx.lifecycle.lifecycleScope

import com.google.android.gms.maps.GoogleMap

import kotlinx.coroutines.delay

import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationButtonState

class TripDetailMapFragmentResetCameraClosure1x1 internal constructor(private val fragment: TripDetailMapFragment) :
    GoogleMap.CancelableCallback {

    override fun onFinish() {
        // launchWhenCreated suspends the block while the fragment is below CREATED, and the scope
        // cancels it once the lifecycle is destroyed.
        fragment.lifecycleScope.launchWhenCreated {
            delay(500)
            fragment.userLocationViewModel.setButtonState(
                UserLocationButtonState.FOLLOW_NAVIGATION
            )
        }
    }

    override fun onCancel() {
        fragment.lifecycleScope.launchWhenCreated {
            delay(500)
            fragment.userLocationViewModel.setButtonState(
                UserLocationButtonState.FOLLOW_NAVIGATION
            )
        }
    }
}
