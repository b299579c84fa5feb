/*
 * Each result turns the previous view state into the next through toViewState. It copies that
 * state and changes only the flags it names, so every other field passes through unchanged. No
 * result here sets showNavigationPanel; FullcreenChanged only reads it.
 */
package pl.norririo.treespot.appGuide.trip.detail.viewData

import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.treespot.guideCommon.place.Place

sealed class TripDetailFeatureViewResult : ViewResult<TripDetailFeatureViewState> {

    /**
     * Leaves fullscreen and closes the places menu, keeping the button flags and places as they
     * were.
     */
    object TripLoaded : TripDetailFeatureViewResult() {
        override fun toViewState(lastState: TripDetailFeatureViewState): TripDetailFeatureViewState {
            return lastState.copy(showFullScreen = false, showPlacesMenu = false)
        }
    }

    /**
     * Undoes PoiLoadedToShow except for places, which stays stored; the gallery button comes back
     * only when photosCount > 0, so zero photos keeps it hidden.
     */
    class ClosePoiMenu(private val photosCount: Int) : TripDetailFeatureViewResult() {
        override fun toViewState(lastState: TripDetailFeatureViewState): TripDetailFeatureViewState {
            return lastState.copy(
                showPlacesButton = true,
                showGalleryButton = photosCount > 0,
                showPlacesMenu = false,
                showLocationButton = true,
                showLayersButton = true
            )
        }
    }

    class FullcreenChanged(
        private val isFullscreen: Boolean,
        private val relatedPlacesCount: Int,
        private val photosCount: Int
    ) :
        TripDetailFeatureViewResult() {
        override fun toViewState(lastState: TripDetailFeatureViewState): TripDetailFeatureViewState {
            // Both buttons need fullscreen and no navigation panel. For example, fullscreen with 3
            // places, 0 photos and no panel shows only the places button, while leaving fullscreen
            // hides both whatever the counts.
            val showRelatedPlacesButton =
                isFullscreen && relatedPlacesCount > 0 && !lastState.showNavigationPanel
            val showGalleryButton =
                isFullscreen && photosCount > 0 && !lastState.showNavigationPanel
            return lastState.copy(
                showFullScreen = isFullscreen,
                showPlacesButton = showRelatedPlacesButton,
                showGalleryButton = showGalleryButton
            )
        }
    }

    /**
     * Hides every other control while the menu is open.
     */
    class PoiLoadedToShow(private val places: List<Place>) : TripDetailFeatureViewResult() {
        override fun toViewState(lastState: TripDetailFeatureViewState): TripDetailFeatureViewState {
            return lastState.copy(
                showPlacesButton = false,
                showGalleryButton = false,
                showPlacesMenu = true,
                showLocationButton = false,
                showLayersButton = false,
                places = places
            )
        }
    }
}
