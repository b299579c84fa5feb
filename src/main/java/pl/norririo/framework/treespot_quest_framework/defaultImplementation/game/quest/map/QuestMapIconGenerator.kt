/*
 * Picks the marker icon for each quest game: visited and unvisited games get different drawables.
 * These come from the quest settings when settings are given, and from the module's own drawables
 * otherwise.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.map

import android.content.Context

import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory

import library.admistad.pl.map_library.Clustering.DefaultIconGenerator

import pl.norririo.framework.treespot_quest_framework.R
import pl.norririo.framework.treespot_quest_framework.settings.AbstractQuestSettings

class QuestMapIconGenerator(val context: Context, val settings: AbstractQuestSettings?, val textColor: Int, val textSize: Int) : DefaultIconGenerator<QuestGameMarker>(context) {


    override fun getClusterItemIcon(clusterItem: QuestGameMarker): BitmapDescriptor {
        // 0 is only a starting value, because every branch below assigns a real resource before
        // fromResource.
        var icon: Int = 0
        clusterItem.run {
            if(visited) {
                // Non-null settings take precedence. Their marker resources replace the built-in
                // drawables.
                settings?.run {
                    icon = settings.questGameVisitedMarker
                } ?: run {
                    icon = R.drawable.quest_game_visited_marker
                }
            } else {
                settings?.run {
                    icon = settings.questGameMarker
                } ?: run {
                    icon = R.drawable.quest_game_marker
                }
            }
        }
        return BitmapDescriptorFactory.fromResource(icon)
    }

}
