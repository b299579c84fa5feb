/*
 * Loads the place list filtered to panorama multimedia, putting a location modifier built from the
 * last known location first, and passes the modifiers to the view model's loadWithModifiers.
 */
package pl.norririo.treespot.appGuide.place.list.view

import kotlinx.coroutines.CoroutineScope
import pl.norririo.framework.core_database.types.MultimediaType
import pl.norririo.library.coroutineLocation.provider.getLastLocation
import pl.norririo.library.coroutinePermission.CoroutinePermissions
import pl.norririo.treespot.guideCommon.modifier.ItemModifier

internal class PlaceListViewModelLoadPanoramasClosure1x1(
    private val model: PlaceListViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val locationState = getLastLocation(CoroutinePermissions.instance)
        val locationModifier = ItemModifier.create(locationState)
        val withMultimedia = ItemModifier.WithMultimedia(MultimediaType.PANORAMA)

        // When ItemModifier.create returns null, the defaults come first and the panorama filter
        // is appended after them.
        if (locationModifier != null) {
            model.loadWithModifiers(listOf(locationModifier, withMultimedia) + model.defaultModifiers)
        } else {
            model.loadWithModifiers(model.defaultModifiers + listOf(withMultimedia))
        }
    }
}
