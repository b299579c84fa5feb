/*
 * Shows progress through a quest's games: each rebind passes the current game number and the total
 * to a binder built on the view present at call time.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.progress

import android.os.Bundle
import android.view.View
import pl.norririo.framework.core_treespot_framework.baseFragment.ArgumentProcessorFragment
import pl.norririo.framework.treespot_quest_framework.R

open class QuestProgressFragment : ArgumentProcessorFragment() {

    override val layoutId = R.layout.fragment_quest_progress

    protected open val questProgressBinder: BaseQuestProgressBinder
        // the current view's, as a view made again has other children; between views, one that shows nothing
        get() = BaseQuestProgressBinder(view ?: View(requireContext()), requireContext())

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Each restored view starts at 0 of 0, so the owner must call rebind again to show real
        // progress.
        questProgressBinder.bind(0, 0)
    }

    fun rebind(currentGame: Int, gameSize: Int) {
        questProgressBinder.bind(currentGame, gameSize)
    }

}
