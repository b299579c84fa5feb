/*
 * Callback contract for quest events: start, progress as current and total, state changes, map
 * places, help mode, the shown area and distance. onAreaChanged defaults center to null and radius
 * to 0, so hiding the area needs only show.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.manager

import com.google.android.gms.maps.model.LatLng
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.HelpType
import pl.norririo.framework.treespot_quest_framework.entities.Quest
import pl.norririo.framework.treespot_quest_framework.entities.QuestGame

interface QuestListener {

    fun onQuestStarted()

    fun onQuestProgressChanged(current: Int, total: Int)

    fun onQuestStateChanged(questState: QuestState)

    /**
     * Gets the quest, the games visited so far and the current game, with a flag for whether its
     * marker is drawn.
     */
    fun onMapPlacesChanged(quest: Quest, visited: List<QuestGame>, currentGame: QuestGame, displayMarker: Boolean)

    fun onHelpTypeChanged(helpType: HelpType)

    /**
     * @param center Point where area's center is placed.
     * @param radius Radius of the area.
     */
    fun onAreaChanged(show: Boolean, center: LatLng? = null, radius: Int = 0)

    fun onDistanceChanged(distance: Int)

}
