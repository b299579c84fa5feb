/*
 * Two-argument callback over a quest game marker and its map marker whose body is empty, so
 * invoking it changes nothing.
 */
package pl.norririo.treespot.appQuest.game

import com.google.android.gms.maps.model.Marker
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.map.QuestGameMarker

internal object QuestMapFragmentPoiCreatorClosure2x1 : (QuestGameMarker, Marker) -> Unit {
    override fun invoke(questGameMarker: QuestGameMarker, marker: Marker) {
        // Intentionally does nothing
    }
}
