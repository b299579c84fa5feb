/*
 * Two stateless camera commands for the trip map: zoom out, or reset the camera.
 */
package pl.norririo.treespot.appGuide.trip.detail.map.viewData

sealed class TripMapNavigationViewEffect {

    object ZoomOutMap : TripMapNavigationViewEffect()
    object ResetCamera : TripMapNavigationViewEffect()
}
