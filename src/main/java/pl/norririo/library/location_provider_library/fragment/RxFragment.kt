/*
 * Base fragment that forwards location calls to a lazily created provider bound to itself. It also
 * owns a disposable container for subscriptions.
 */
package pl.norririo.library.location_provider_library.fragment

import com.google.android.gms.location.LocationRequest

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

import pl.norririo.library.location_provider_library.location.CustomLocationProvider
import pl.norririo.library.location_provider_library.location.LocationProvider
import pl.norririo.library.location_provider_library.location.LocationState

abstract class RxFragment : AbstractPermissionFragment(), CustomLocationProvider {

    protected val compositeDisposable = CompositeDisposable()

    /**
     * Created on the first location call.
     */
    internal val locationProvider by lazy {
        LocationProvider(this)
    }

    override fun onDestroyView() {
        // clear keeps the container reusable, so subscriptions end with each view and a recreated
        // view can add new ones.
        compositeDisposable.clear()
        super.onDestroyView()
    }

    override fun getLastUserLocation(): Observable<LocationState> {
        return locationProvider.getLastUserLocation()
    }

    override fun observeUserLocation(request: LocationRequest): Observable<LocationState> {
        return locationProvider.observeUserLocation(request)
    }
}
