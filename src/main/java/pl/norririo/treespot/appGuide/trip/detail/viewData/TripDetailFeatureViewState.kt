/*
 * Holds each control's visibility and the places shown in the menu; by default only the location
 * and layers buttons are visible.
 */
package pl.norririo.treespot.appGuide.trip.detail.viewData

import pl.norririo.treespot.guideCommon.place.Place

data class TripDetailFeatureViewState(
    val showFullScreen: Boolean = false,
    val showPlacesButton: Boolean = false,
    val showGalleryButton: Boolean = false,
    val showPlacesMenu: Boolean = false,
    val showLocationButton: Boolean = true,
    val showLayersButton: Boolean = true,
    val showNavigationPanel: Boolean = false,
    val places: List<Place> = emptyList()
)
