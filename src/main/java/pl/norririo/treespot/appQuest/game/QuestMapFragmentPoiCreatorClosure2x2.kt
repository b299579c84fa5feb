/*
 * Marker predicate that returns true for every marker.
 */
package pl.norririo.treespot.appQuest.game

import com.google.android.gms.maps.model.Marker

internal object QuestMapFragmentPoiCreatorClosure2x2 : (Marker) -> Boolean {
    override fun invoke(marker: Marker): Boolean = true
}
