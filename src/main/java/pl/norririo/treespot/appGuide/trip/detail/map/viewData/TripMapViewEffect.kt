/*
 * One-shot trip map effects: active command landmarks, an optional selected landmark, opening the
 * layer dialog, and the reversed-direction flag.
 */
package pl.norririo.treespot.appGuide.trip.detail.map.viewData

import pl.norririo.library.navigationEngine.landmark.Landmark

sealed class TripMapViewEffect {
    class ActiveCommands(val landmarks: List<Landmark>) : TripMapViewEffect()
    class SelectedCommand(val landmark: Landmark?) : TripMapViewEffect()
    object OpenLayerDialog : TripMapViewEffect()
    class ReverseTripDirection(val isReversed: Boolean) : TripMapViewEffect()
}
