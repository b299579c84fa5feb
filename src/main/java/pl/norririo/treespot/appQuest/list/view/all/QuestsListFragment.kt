/*
 * Supplies the shared quest list screen with an all-quests view model, a load call and a row
 * action. A tapped row opens quest detail with that quest's id in the arguments.
 */
package pl.norririo.treespot.appQuest.list.view.all

import android.os.Bundle
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.appQuest.list.view.BaseQuestListFragment
import pl.norririo.treespot.appQuest.list.view.QuestListViewModel
import pl.norririo.treespot.coretreespotbridge.extensions.KoinViewModelFactory
import pl.norririo.treespot.questCommon.quest.Quest
import pl.norririo.treespot.questCommon.quest.putQuestId

class QuestsListFragment : BaseQuestListFragment() {

    /**
     * Scoped to the feature_quests graph, so destinations in it share one instance while that
     * graph stays on the back stack.
     */
    override val viewModel: QuestListViewModel by navGraphViewModels(
        R.id.feature_quests
    ) { KoinViewModelFactory(null, null) }

    override fun loadQuests() = viewModel.loadAll()

    override fun onRowClicked(row: Quest, viewType: Int, position: Int) {
        findNavController().navigate(
            R.id.action_questsListFragment_to_feature_quest_detail, Bundle().putQuestId(row.id)
        )
    }
}
