/*
 * Click handler that starts map navigation through every favourite place, beginning at the last
 * cached device location. It asks LocationCacheLoader to load first, then reads the cache. When no
 * successful location is available, it shows a waiting toast instead of navigating.
 */
package pl.norririo.treespot.appGuide.favourites

import android.view.View
import pl.norririo.framework.core.extensions.startGoogleMapNavigation
import pl.norririo.library.android_utils_library.location.toLatLngAlt
import pl.norririo.library.coroutineLocation.provider.getLastCachedLocation
import pl.norririo.library.coroutineLocation.state.LocationState
import pl.norririo.library.view_utils_library.toast
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.favourites.viewData.FavouritesListViewState
import pl.norririo.treespot.treespotCommon.location.LocationCacheLoader

internal class FavouritesFragmentRenderSuccessClosure(
    private val state: FavouritesListViewState,
    private val fragment: FavouritesFragment,
) : (View) -> Unit {

    override fun invoke(view: View) {
        LocationCacheLoader.loadIfNotCached()
        // Any non-Success location state, including a failure or an empty cache, becomes null here
        // and leads to the toast branch.
        val cachedLocation = getLastCachedLocation() as? LocationState.Success
        val startPoint = cachedLocation?.location?.toLatLngAlt()
        val allPoints = state.places.map { it.position }.toTypedArray()

        if (startPoint != null) {
            // If the fragment has no context, for example after detaching, the safe call skips
            // navigation silently.
            fragment.context?.startGoogleMapNavigation(
                startPoint,
                *allPoints
            )
        } else {
            val waitingForLocationMessage =
                fragment.getString(R.string.navigation_waiting_for_location)
            fragment.toast(waitingForLocationMessage)
        }
    }
}
