/*
 * Lists only started quests. The view model lives in the feature_started_quests graph, and a
 * tapped row opens quest detail through this screen's own action, passing the row's id.
 */
package pl.norririo.treespot.appQuest.list.view.started

import android.os.Bundle
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.appQuest.list.view.BaseQuestListFragment
import pl.norririo.treespot.appQuest.list.view.QuestListViewModel
import pl.norririo.treespot.coretreespotbridge.extensions.KoinViewModelFactory
import pl.norririo.treespot.questCommon.quest.Quest
import pl.norririo.treespot.questCommon.quest.putQuestId

class StartedQuestsListFragment : BaseQuestListFragment() {

    /**
     * A separate graph scope keeps this state apart from the all-quests list, though both use one
     * view model type.
     */
    override val viewModel: QuestListViewModel by navGraphViewModels(
        R.id.feature_started_quests
    ) { KoinViewModelFactory(null, null) }

    override fun loadQuests() = viewModel.loadStarted()

    override fun onRowClicked(row: Quest, viewType: Int, position: Int) {
        findNavController().navigate(
            R.id.action_startedQuestsListFragment_to_feature_quest_detail, Bundle().putQuestId(row.id)
        )
    }
}
