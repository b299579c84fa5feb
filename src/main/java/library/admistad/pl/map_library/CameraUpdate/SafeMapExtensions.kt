/*
 * GoogleMap extensions that read the zoom and apply camera updates, either animated or instant.
 * safeUpdate applies the fallback when the primary update throws.
 */
package library.admistad.pl.map_library.CameraUpdate

import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.GoogleMap

fun GoogleMap.getZoom(): Float =
    this.cameraPosition.zoom

fun GoogleMap.moveToCameraUpdate(withAnimation: Boolean, update: CameraUpdate) {
    if (withAnimation)
        this.animateCamera(update)
    else
        this.moveCamera(update)
}

// Falls back to the error update if the primary one fails
fun GoogleMap.safeUpdate(safeCameraUpdate: SafeCameraUpdate, animate: Boolean) {

    try {
        this.moveToCameraUpdate(
            animate,
            safeCameraUpdate.cameraUpdate
        )
    } catch (e: Throwable) {
        // The fallback uses the same animate flag, and any exception it throws propagates.
        this.moveToCameraUpdate(
            animate,
            safeCameraUpdate.errorCameraUpdate
        )
    }

}
