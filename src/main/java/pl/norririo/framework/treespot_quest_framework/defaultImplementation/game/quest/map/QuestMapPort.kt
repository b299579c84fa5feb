/*
 * Declares what a quest map view must provide to the code that drives it. This covers rebinding to
 * a quest and its current QuestState, camera and area display, game and start markers, help
 * wiring, and a callback through which the view requests dialogs.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.map

import com.google.android.gms.maps.model.LatLng

import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.HelpType
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.dialog.DialogType
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.manager.QuestState
import pl.norririo.framework.treespot_quest_framework.entities.Quest
import pl.norririo.framework.treespot_quest_framework.entities.QuestGame

interface QuestMapPort {
    fun rebind(quest: Quest, questState: QuestState)
    fun moveCamera(position: LatLng)
    fun setHelpListener(helpType: HelpType)
    fun onAreaChanged(show: Boolean, center: LatLng?, radius: Int)
    /**
     * When callers pass no argument, 80 is used. Overrides inherit this default and cannot declare
     * another.
     */
    fun translateMapButtons(translate: Int = 80)
    fun rebindPois(quest: Quest, visited: List<QuestGame>, currentGame: QuestGame, displayMarker: Boolean)
    fun addStartMarker(latLng: LatLng)
    /**
     * Null means no handler is set to receive dialog requests.
     */
    var dialogAction: ((DialogType) -> Unit)?
}
