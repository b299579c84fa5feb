/*
 * Quiz-based quest task screen that gives the abstract quest task fragment its view model, its
 * task binder and its layout resource.
 */
package pl.norririo.treespot.appQuest.game

import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import pl.norririo.framework.treespot_quest_framework.binder.BaseQuestTaskBinder
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.screen.questTask.AbstractQuestTaskFragment
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.screen.questTask.AbstractQuestTaskViewModel
import pl.norririo.treespot.appQuest.R

class QuestTaskFragment: AbstractQuestTaskFragment() {

    /**
     * Built on first access and scoped to this fragment, so repeated reads return the same
     * QuizTaskViewModel.
     */
    override val questTaskViewModel: AbstractQuestTaskViewModel by lazy {
        ViewModelProviders.of(this).get(QuizTaskViewModel::class.java)
    }

    override val questTaskBinder: BaseQuestTaskBinder by lazy {
        // Read this only once the view exists, because a null view makes the cast throw and
        // requireContext needs the fragment attached.
        BaseQuestTaskBinder(view as ViewGroup, requireContext(), childFragmentManager)
    }

    override val layoutId: Int = R.layout.fragment_quest_task
}
