/*
 * Builds an argument bundle for a beacon task and passes it to the fragment's runBeaconTask. The
 * task is always put in the bundle. The game's position is added as a LatLng only when a position
 * exists and converts to one.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.base

import android.os.Bundle

import pl.norririo.framework.treespot_quest_framework.entities.task.QuestTask
import pl.norririo.framework.treespot_quest_framework.extensions.putQuestTask
import pl.norririo.library.android_utils_library.location.toLatLng
import pl.norririo.treespot.coretreespotbridge.extensions.putLatLng

internal class AbstractGameFragmentPrepareWebViewCallbackClosure1x10x1(
    private val gameManager: GameManager,
    private val fragment: AbstractGameFragment,
) : (QuestTask) -> Unit {
    override
    fun invoke(task: QuestTask) {
        val bundle = Bundle()
        bundle.putQuestTask(task)
        val position = gameManager.questGame.position
        // When either the position or its converted LatLng is null, the bundle carries only the
        // task, and runBeaconTask still runs.
        if (position != null) {
            val location = position.toLatLng()
            if (location != null)
                bundle.putLatLng(location)
        }
        fragment.runBeaconTask(bundle)
    }
}
