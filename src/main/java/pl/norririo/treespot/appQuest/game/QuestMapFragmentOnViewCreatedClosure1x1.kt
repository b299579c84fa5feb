/*
 * Coroutine body that turns on the map's my-location layer and sets 160 dp, converted by dip, as
 * the map's bottom padding.
 */
package pl.norririo.treespot.appQuest.game

import kotlinx.coroutines.CoroutineScope
import pl.norririo.library.view_utils_library.dip

internal class QuestMapFragmentOnViewCreatedClosure1x1(
    private val fragment: QuestMapFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.mapView.runOnMap { googleMap ->
            googleMap.isMyLocationEnabled = true
        }
        fragment.mapView.mapPaddingBottom = fragment.dip(160)
    }
}
