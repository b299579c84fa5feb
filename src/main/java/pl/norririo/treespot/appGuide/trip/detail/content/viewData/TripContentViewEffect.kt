/*
 * One-off view effect for the trip content screen; ScrollUp is its only case.
 */
package pl.norririo.treespot.appGuide.trip.detail.content.viewData

sealed class TripContentViewEffect {
    object ScrollUp : TripContentViewEffect()
}
