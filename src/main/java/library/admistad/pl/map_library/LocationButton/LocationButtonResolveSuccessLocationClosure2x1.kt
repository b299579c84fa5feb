/*
 * Clears the button's animating flag when a camera animation finishes. A cancelled animation
 * leaves the flag as it is.
 */
package library.admistad.pl.map_library.LocationButton

import com.google.android.gms.maps.GoogleMap

class LocationButtonResolveSuccessLocationClosure2x1 internal constructor(
    private val button: LocationButton,
) : GoogleMap.CancelableCallback {

    override fun onFinish() {
        button.isAnimating = false
    }

    override fun onCancel() = Unit
}
