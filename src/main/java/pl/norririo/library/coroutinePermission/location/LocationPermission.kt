/*
 * Reports how precisely the app may read location by asking the platform about both location
 * permissions, and offers both permissions as one array to request together.
 */
package pl.norririo.library.coroutinePermission.location

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager

/**
 * How precisely the app may read the user's location.
 */
enum class LocationPermission {
    NONE,
    COARSE,
    FINE;

    companion object {
        val permissions = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )

        /**
         * Fine is checked first, so an app granted both permissions gets FINE; with neither
         * granted it gets NONE.
         */
        fun check(context: Context): LocationPermission = when {
            context.isGranted(Manifest.permission.ACCESS_FINE_LOCATION) -> FINE
            context.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION) -> COARSE
            else -> NONE
        }

        private fun Context.isGranted(permission: String) =
            checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
    }
}
