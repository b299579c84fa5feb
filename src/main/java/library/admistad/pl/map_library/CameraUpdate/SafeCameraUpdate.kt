/*
 * Pairs a primary camera update with one to apply if the primary fails.
 */
package library.admistad.pl.map_library.CameraUpdate

import com.google.android.gms.maps.CameraUpdate

data class SafeCameraUpdate(val cameraUpdate: CameraUpdate, val errorCameraUpdate: CameraUpdate) {

    companion object {
        /**
         * Uses the same update for both slots, so a failure simply repeats it.
         */
        fun createFromSafe(cameraUpdate: CameraUpdate): SafeCameraUpdate {
            return SafeCameraUpdate(cameraUpdate, cameraUpdate)
        }
    }

}
