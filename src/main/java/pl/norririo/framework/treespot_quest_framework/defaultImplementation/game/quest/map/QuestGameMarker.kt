/*
 * Wraps a quest game as a clustering item. Position, title and snippet all come from the game,
 * while the mutable visited flag picks its icon in QuestMapIconGenerator.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.map

import library.admistad.pl.map_library.Clustering.ClusterItem

import pl.norririo.framework.treespot_quest_framework.entities.QuestGame

data class QuestGameMarker(var questGame: QuestGame, var visited: Boolean) : ClusterItem {

    override fun getSnippet(): String {
        return questGame.name
    }

    override fun getLongitude(): Double {
        return questGame.longitude
    }

    override fun getLatitude(): Double {
        return questGame.latitude
    }

    override fun getTitle(): String {
        return questGame.name
    }

}
