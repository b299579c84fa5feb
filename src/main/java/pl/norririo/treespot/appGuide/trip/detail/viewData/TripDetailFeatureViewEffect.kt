/*
 * Defines the outcomes a trip detail screen can be told about. Each subclass carries only the data
 * that outcome needs, such as the loaded detail, the gallery photos, both positions for routing, a
 * location state or a navigation to start.
 */
package pl.norririo.treespot.appGuide.trip.detail.viewData

import pl.norririo.library.coroutineLocation.state.LocationState
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.navigationEngine.navigation.Navigation
import pl.norririo.treespot.guideCommon.trip.TripDetail
import pl.norririo.treespot.treespotCommon.gallery.PhotoWithDescription

sealed class TripDetailFeatureViewEffect {

    class DetailLoaded(val tripDetail: TripDetail) : TripDetailFeatureViewEffect()
    class OpenGallery(val photos: List<PhotoWithDescription>) : TripDetailFeatureViewEffect()
    class NavigateByGoogle(val tripPosition: LatLngAlt, val userPosition: LatLngAlt) : TripDetailFeatureViewEffect()
    class NoLocationMessage(val state: LocationState) : TripDetailFeatureViewEffect()
    class StartNavigation(val navigation: Navigation) : TripDetailFeatureViewEffect()
    /**
     * CannotNavigate and StopNavigation hold no data, so each is a singleton object that a
     * receiver can match by identity.
     */
    object CannotNavigate : TripDetailFeatureViewEffect()
    object StopNavigation : TripDetailFeatureViewEffect()
}
