/*
 * Click handler that navigates from quest detail to the quest summary destination and hands over
 * the shown quest's id.
 */
package pl.norririo.treespot.appQuest.detail

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.questCommon.quest.QuestDetail
import pl.norririo.treespot.questCommon.quest.putQuestId

internal class QuestDetailFragmentRenderQuestStateClosure6(
        private val questDetail: QuestDetail,
        private val fragment: QuestDetailFragment,
) : (View) -> Unit {

    override fun invoke(view: View) {
        val bundle = Bundle()
        // The id is written into the bundle here, before navigate passes that bundle to the
        // summary destination as its arguments.
        bundle.putQuestId(questDetail.id)
        fragment.findNavController().navigate(
                R.id.action_questDetailFragment2_to_feature_quest_summary,
                bundle
        )
    }
}
