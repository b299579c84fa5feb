/*
 * Forwards location updates to a listener held only weakly, so registering this wrapper does not
 * keep that listener reachable; once it is collected, updates are silently dropped.
 */
package library.admistad.pl.map_library.Util

import android.location.Location

import com.google.android.gms.location.LocationListener

import java.lang.ref.WeakReference

class WeakLocationListener(locationListener: LocationListener) : LocationListener {

    private val locationListenerWeakReference = WeakReference<LocationListener>(locationListener)

    override fun onLocationChanged(location: Location) {
        val listener: LocationListener?
        if ((locationListenerWeakReference.get()).also { listener = it } == null)
            return

        listener!!.onLocationChanged(location)
    }
}
