/*
 * Stateless callback that empties the given cluster manager of quest game markers by calling its
 * clear method.
 */
package pl.norririo.treespot.appQuest.game

import library.admistad.pl.map_library.Clustering.ClusterManager
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.map.QuestGameMarker

internal object QuestMapFragmentRebindPoisClosure3 : (ClusterManager<QuestGameMarker>) -> Unit {
    override fun invoke(clusterManager: ClusterManager<QuestGameMarker>) {
        clusterManager.clear()
    }
}
