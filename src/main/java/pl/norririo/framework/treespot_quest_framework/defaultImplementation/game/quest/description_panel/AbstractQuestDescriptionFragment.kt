/*
 * Delegates showing a quest game's description to a binder; by default each access builds a new
 * binder, so rebind and observePanel each use their own binder over the view present at that
 * moment.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.description_panel

import android.view.View
import pl.norririo.framework.core_treespot_framework.baseFragment.ArgumentProcessorFragment
import pl.norririo.framework.treespot_quest_framework.entities.Quest
import pl.norririo.framework.treespot_quest_framework.entities.QuestGame
import pl.norririo.treespot.application_core.fullScreenAwareSliding.FullScreenAwareSlidingPanel

abstract class AbstractQuestDescriptionFragment : ArgumentProcessorFragment() {
    protected open val questDescriptionBinder: BaseQuestDescriptionBinder
        // the current view's, as a view made again has other children; between views, one that shows nothing
        get() = BaseQuestDescriptionBinder(view ?: View(requireContext()), requireContext())

    /**
     * Position is zero-based among quest.games, -1 if the game is absent; nothing happens when
     * games is null.
     */
    fun rebind(quest: Quest, currentGame: QuestGame) {
        quest.games?.let {games->
            questDescriptionBinder.bind(currentGame, games.indexOfFirst { it.id == currentGame.id }, games.size)
        }
    }

    fun observePanel(slidingPanelView: FullScreenAwareSlidingPanel) {
        questDescriptionBinder.bindPanel(slidingPanelView)
    }
}
